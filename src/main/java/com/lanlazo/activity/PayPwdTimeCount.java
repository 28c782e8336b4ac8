/*
 * Verification-code countdown on the recover-pay-password page, driving getCodeButton.
 */
package com.lanlazo.activity;

/**
 * 找回交易密码页获取验证码的倒计时
 */
class PayPwdTimeCount extends CheckCodeTimer {

    PayPwdTimeCount(UpdatePayPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(activity.getCodeButton, millisInFuture, countDownInterval);
    }
}
