/*
 * Verification-code countdown on the modify-login-password page, driving that page's
 * getCodeButton.
 */
package com.lanlazo.activity;

/**
 * 修改登录密码页获取验证码的倒计时
 */
class ModifyLoginCountDownTimer extends CheckCodeTimer {

    ModifyLoginCountDownTimer(ModifyLoginPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(activity.getCodeButton, millisInFuture, countDownInterval);
    }
}
