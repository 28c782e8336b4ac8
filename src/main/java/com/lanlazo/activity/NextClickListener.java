/*
 * Validates the reset-pay-password form. An empty first entry or a mismatch with the second shows
 * a toast. Otherwise it disables the button and submits.
 */
package com.lanlazo.activity;

import android.view.View;

import com.lanlazo.util.ToastUtils;

/**
 * 重置支付密码页的提交：两次输入的新密码一致才提交
 */
class NextClickListener implements View.OnClickListener {

    private final ResetPayWordActivity activity;

    NextClickListener(ResetPayWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String one = activity.payWordOne.getText().toString().trim();
        // Both entries are trimmed, so whitespace-only input counts as empty, and "123 " matches
        // "123".
        if (one.isEmpty()) {
            ToastUtils.show(activity, "请输入新的支付密码");
        } else if (!one.equals(activity.payWordTwo.getText().toString().trim())) {
            ToastUtils.show(activity, "两次密码输入不一致");
        } else {
            // The button is disabled before submitting, so a second tap cannot send a duplicate
            // request.
            activity.nextButton.setClickable(false);
            activity.submitNewPayWord();
        }
    }
}
