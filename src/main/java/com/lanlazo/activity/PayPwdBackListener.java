/*
 * The back button calls onBackPressed, so it behaves the same as the system back key.
 */
package com.lanlazo.activity;

import android.view.View;

/**
 * 修改交易密码页的返回：和返回键一样回到安全设置
 */
class PayPwdBackListener implements View.OnClickListener {

    private final UpdatePayPasswordActivity activity;

    PayPwdBackListener(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
