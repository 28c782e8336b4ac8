package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 充值结果：成功时显示充值后的余额和成功对话框
 */
class TopUpCallBack extends RetCodeCallback {

    private final TopUpActivity activity;

    TopUpCallBack(TopUpActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject answer) {
        ProgressUtils.getInstances().dismiss();
        activity.balanceText.setText(answer.getString("balance"));
        activity.showSuccessDialog();
    }
}
