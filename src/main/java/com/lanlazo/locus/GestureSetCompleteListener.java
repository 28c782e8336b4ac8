/*
 * Runs the two-step setup through the activity's isFirstInput flag. The first drawing is stored in
 * firstPassword, and the flag switches to confirm mode. A matching second drawing is saved and
 * closes the screen. A different one sets the flag back, so the next drawing counts as a new first
 * input and overwrites firstPassword.
 */
package com.lanlazo.locus;

import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.SpUtils;

/**
 * 设置手势密码：绘制两次，两次一致才保存
 */
class GestureSetCompleteListener implements LocusPassWordView.OnCompleteListener {

    private final GestureSetPasswordActivity activity;
    private String firstPassword;

    GestureSetCompleteListener(GestureSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String password) {
        if (activity.isFirstInput) {
            firstPassword = password;
            activity.isFirstInput = false;
            activity.pwdText.setText("请再次绘制手势密码");
            activity.rtPwdText.setText("");
        } else if (password.equals(firstPassword)) {
            SpUtils.setGesturePassword(password);
            ToastUtils.show(activity, "手势密码设置成功");
            activity.finish();
        } else {
            activity.isFirstInput = true;
            activity.pwdText.setText("请绘制手势密码");
            activity.rtPwdText.setText("两次绘制的手势不一致，请重新设置");
        }
    }
}
