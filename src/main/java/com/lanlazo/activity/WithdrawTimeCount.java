/*
 * Gives TimeCount's countdown to the withdraw page's get-code button.
 */
package com.lanlazo.activity;

/**
 * 提现页获取验证码按钮的倒计时
 */
class WithdrawTimeCount extends TimeCount {

    WithdrawTimeCount(WithdrawdepositActivity activity, long millisInFuture, long countDownInterval) {
        super(activity.verifyCodeButton, millisInFuture, countDownInterval);
    }
}
