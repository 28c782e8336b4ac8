/*
 * Verification-code countdown on the forget-pay-password page. It drives getCodeText, and the int
 * arguments widen to long.
 */
package com.lanlazo.activity;

/**
 * 忘记支付密码页获取验证码的倒计时
 */
class PayCodeCountDownTimer extends CheckCodeTimer {

    PayCodeCountDownTimer(ForgetPayPasswordActivity activity, int millisInFuture, int countDownInterval) {
        super(activity.getCodeText, millisInFuture, countDownInterval);
    }
}
