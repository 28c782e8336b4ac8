package com.lanlazo.activity;

import com.lanlazo.sms.RetCodeCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值结果：成功时显示充值后的余额和成功对话框
 */
class TopUpCallBack extends RetCodeCallBack {

    private final TopUpActivity activity;

    TopUpCallBack(TopUpActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onOk(JSONObject answer) throws JSONException {
        activity.balanceText.setText(answer.getString("balance"));
        activity.showSuccessDialog();
    }
}
