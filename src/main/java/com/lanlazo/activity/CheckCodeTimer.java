/*
 * Counts down on a verification-code button. Each tick disables the button and shows the seconds
 * left, and the finish re-enables it with its normal label. The two activity constructors only
 * pick that activity's getCodeText. All view access goes through codeText(), so a subclass can
 * choose the button at tick time.
 */
package com.lanlazo.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不能再点，结束后恢复
 */
class CheckCodeTimer extends CountDownTimer {

    private final TextView codeText;

    CheckCodeTimer(RegisterActivity activity, int millisInFuture, int countDownInterval) {
        this(activity.getCodeText, millisInFuture, countDownInterval);
    }

    CheckCodeTimer(MessageCheckActivity activity, long millisInFuture, long countDownInterval) {
        this(activity.getCodeText, millisInFuture, countDownInterval);
    }

    CheckCodeTimer(TextView codeText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeText = codeText;
    }

    /** 计时显示在哪个按钮上 */
    TextView codeText() {
        return codeText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeText().setEnabled(false);
        // Integer division floors the seconds; for example, 59,800 ms left shows 59.
        codeText().setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        codeText().setEnabled(true);
        codeText().setText("获取验证码");
    }
}
