/*
 * Drives the project details activity's countdownView in the verification dialog. Each tick
 * disables the view and shows the seconds left, and the finish restores it. InvestCallback cancels
 * this timer after a successful bid.
 */
package com.lanlazo.activity;

import android.os.CountDownTimer;

/**
 * 验证框中获取验证码的倒计时：计时中不能再点，结束后恢复
 */
class CountDownTimerTask extends CountDownTimer {

    private final ProjectdetailsActivity activity;

    CountDownTimerTask(ProjectdetailsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.countdownView.setEnabled(false);
        // The seconds are floored; for example, 1,500 ms left shows 1.
        activity.countdownView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        activity.countdownView.setEnabled(true);
        activity.countdownView.setText("获取验证码");
    }
}
