/*
 * The sign-in rules dialog is a RuleDialog, with its text supplied by the layout.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;

/**
 * 签到细则
 */
class SignInDetailsDialog extends RuleDialog {

    SignInDetailsDialog(Context context, Activity activity, int layoutRes) {
        super(context, activity, layoutRes);
    }
}
