/*
 * Prompt shown on the security-settings page for users without real-name verification. Confirming
 * opens RealnameActivity.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 未实名认证的提示：确认后去实名认证
 */
class RealnameAuthDialog extends PromptDialog {

    RealnameAuthDialog(Context context, SecuritysettingsActivity activity, String title, String message, String confirmText,
            boolean cancelable, boolean cancelOnTouchOutside) {
        super(context, activity, title, message, confirmText, cancelable, cancelOnTouchOutside);
    }

    @Override
    void onConfirm() {
        activity.startActivity(new Intent(activity, RealnameActivity.class));
    }
}
