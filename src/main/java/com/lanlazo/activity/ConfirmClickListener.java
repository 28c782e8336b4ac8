/*
 * Checks the real-name form in order, name first and then ID number. It shows a message for the
 * first blank field and calls submitRealname only when both fields hold non-whitespace text.
 */
package com.lanlazo.activity;

import android.view.View;

import com.lanlazo.util.ToastUtils;

/**
 * 实名认证的提交：姓名和身份证号码都填了才提交
 */
class ConfirmClickListener implements View.OnClickListener {

    private final RealnameActivity activity;

    ConfirmClickListener(RealnameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming means a name made only of spaces is treated as missing.
        if (activity.realnameEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(activity, "请输入真实姓名");
        } else if (activity.idCardEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(activity, "请输入身份证号码");
        } else {
            activity.submitRealname();
        }
    }
}
