/*
 * Verification-code countdown on the modify-pay-password page, driving that page's getCodeButton.
 */
package com.lanlazo.activity;

/**
 * 修改支付密码页获取验证码的倒计时
 */
class ModifyPayCountDownTimer extends CheckCodeTimer {

    ModifyPayCountDownTimer(ModifyPayPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(activity.getCodeButton, millisInFuture, countDownInterval);
    }
}
