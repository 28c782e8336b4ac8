/*
 * A countdown for a get-code button. Each tick disables the button and shows the seconds left, and
 * the finish restores the button. Either constructor can be used: one takes the button directly,
 * the other takes TopUpActivity's button.
 */
package com.lanlazo.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：倒计时中不能点击
 */
class TimeCount extends CountDownTimer {

    private final TextView codeButton;

    TimeCount(TopUpActivity activity, long millisInFuture, long countDownInterval) {
        this(activity.getCodeButton, millisInFuture, countDownInterval);
    }

    TimeCount(TextView codeButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeButton = codeButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling on every tick keeps the button off for the whole countdown, even though it is
        // not disabled at start.
        codeButton.setEnabled(false);
        // Integer division rounds down: 59500 ms left shows 59.
        codeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
    }
}
