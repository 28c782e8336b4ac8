/*
 * Checks the change-pay-password form in order: old password present, new password present,
 * confirmation matching. The first failed check shows its toast and stops. Only when all three
 * pass does it call resetPayPassword.
 */
package com.lanlazo.activity;

import android.view.View;

import com.lanlazo.util.ToastUtils;

/**
 * 修改交易密码的提交：原密码、新密码都填了且两次新密码一致才提交
 */
class PayPwdSubmitListener implements View.OnClickListener {

    private final UpdatePayPasswordActivity activity;

    PayPwdSubmitListener(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String newPassword = activity.newPasswordInput.getText().toString().trim();
        // All inputs are trimmed first, so "  " counts as empty and "abc " matches "abc".
        if (activity.oldPasswordInput.getText().toString().trim().isEmpty()) {
            ToastUtils.show(activity, "请输入原交易密码");
        } else if (newPassword.isEmpty()) {
            ToastUtils.show(activity, "请输入新交易密码");
        } else if (!newPassword.equals(activity.confirmPasswordInput.getText().toString().trim())) {
            ToastUtils.show(activity, "两次密码输入不一致");
        } else {
            activity.resetPayPassword();
        }
    }
}
