/*
 * Starts the countdown and requests a verification code for the bound phone number.
 */
package com.lanlazo.activity;

import android.view.View;

/**
 * 找回交易密码：给绑定的手机号发验证码并开始倒计时
 */
class PayPwdGetCodeListener implements View.OnClickListener {

    private final UpdatePayPasswordActivity activity;

    PayPwdGetCodeListener(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The timer starts before the request, so the button enters countdown immediately.
        activity.countDownTimer.start();
        activity.requestVerifyCode();
    }
}
