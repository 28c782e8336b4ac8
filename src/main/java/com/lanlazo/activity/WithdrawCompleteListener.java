/*
 * The completion page's button: it finishes whichever activity it was given.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.view.View;

/**
 * 完成提现：关闭本页
 */
class WithdrawCompleteListener implements View.OnClickListener {

    private final Activity activity;

    WithdrawCompleteListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
