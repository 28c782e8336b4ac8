package com.lanlazo.activity;

/**
 * 忘记登录密码页获取验证码的倒计时
 */
class CodeCountDownTimer extends CheckCodeTimer {

    CodeCountDownTimer(ForgetLoginPasswordActivity activity, int millisInFuture, int countDownInterval) {
        super(activity.getCodeText, millisInFuture, countDownInterval);
    }
}
