/*
 * Handles a successful withdrawal request. It closes the progress dialog, opens the completion
 * page with the bank name and amount, and closes the withdraw page.
 */
package com.lanlazo.activity;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 提现申请结果：成功时打开完成提现页
 */
class WithdrawCallBack extends RetCodeCallback {

    private final WithdrawdepositActivity activity;

    WithdrawCallBack(WithdrawdepositActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject answer) {
        ProgressUtils.getInstances().dismiss();
        Intent intent = new Intent(activity, WithdrawCompleteActivity.class);
        intent.putExtra("bankName", activity.bankName);
        // The amount is read from the input when the reply arrives.
        intent.putExtra("money", activity.withdrawInput.getText().toString().trim());
        activity.startActivity(intent);
        activity.finish();
    }
}
