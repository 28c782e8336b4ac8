package com.lanlazo.activity;

import android.content.Intent;

import com.lanlazo.sms.RetCodeCallBack;

import org.json.JSONObject;

/**
 * 提现申请结果：成功时打开完成提现页
 */
class WithdrawCallBack extends RetCodeCallBack {

    private final WithdrawdepositActivity activity;

    WithdrawCallBack(WithdrawdepositActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onOk(JSONObject answer) {
        Intent intent = new Intent(activity, WithdrawCompleteActivity.class);
        intent.putExtra("bankName", activity.bankName);
        intent.putExtra("money", activity.withdrawInput.getText().toString().trim());
        activity.startActivity(intent);
        activity.finish();
    }
}
