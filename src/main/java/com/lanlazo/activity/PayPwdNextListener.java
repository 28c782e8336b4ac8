/*
 * The next step submits the recover-pay-password form only when the trimmed verification code is
 * non-empty; otherwise it shows a toast.
 */
package com.lanlazo.activity;

import android.view.View;

import com.lanlazo.util.ToastUtils;

/**
 * 找回交易密码的下一步：填了验证码才提交
 */
class PayPwdNextListener implements View.OnClickListener {

    private final UpdatePayPasswordActivity activity;

    PayPwdNextListener(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.verifyInput.getText().toString().trim().isEmpty()) {
            ToastUtils.show(activity, "请输入验证码");
        } else {
            activity.submitFindPayPassword();
        }
    }
}
