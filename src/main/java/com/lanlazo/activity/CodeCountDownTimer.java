/*
 * Reuses the code-button countdown for the two password-recovery screens; they differ only in
 * where the button comes from.
 */
package com.lanlazo.activity;

import android.widget.TextView;

/**
 * 忘记登录密码页、找回登录密码页获取验证码的倒计时
 */
class CodeCountDownTimer extends CheckCodeTimer {

    private FindLpwdActivity findActivity;

    CodeCountDownTimer(ForgetLoginPasswordActivity activity, int millisInFuture, int countDownInterval) {
        super(activity.getCodeText, millisInFuture, countDownInterval);
    }

    // 找回登录密码页先建计时器后取按钮：计时时再取
    CodeCountDownTimer(FindLpwdActivity activity, long millisInFuture, long countDownInterval) {
        super((TextView) null, millisInFuture, countDownInterval);
        findActivity = activity;
    }

    @Override
    TextView codeText() {
        // findActivity is set only by the FindLpwdActivity constructor, whose super call stored
        // null. The other constructor falls back to the view it stored.
        return findActivity != null ? findActivity.codeButton : super.codeText();
    }
}
