/*
 * A prompt shown when no pay password exists. Confirming starts SetPayPasswordActivity. Title,
 * text and cancel behaviour come from the caller.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 未设置支付密码的提示：确认后去设置支付密码
 */
class SetPayPwdDialog extends PromptDialog {

    SetPayPwdDialog(Context context, SecuritysettingsActivity activity, String title, String message, String confirmText,
            boolean cancelable, boolean cancelOnTouchOutside) {
        super(context, activity, title, message, confirmText, cancelable, cancelOnTouchOutside);
    }

    @Override
    void onConfirm() {
        // Only the setup page is started; security settings is not finished, so Back returns to
        // it.
        activity.startActivity(new Intent(activity, SetPayPasswordActivity.class));
    }
}
