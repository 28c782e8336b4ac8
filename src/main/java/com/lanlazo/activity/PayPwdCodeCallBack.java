/*
 * After sending the recover-pay-password code, stores retMessage on the activity before the base
 * CheckCodeCallback handling runs.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * 找回交易密码发送验证码的结果：记下并提示服务器的信息
 */
class PayPwdCodeCallBack extends CheckCodeCallback {

    private final UpdatePayPasswordActivity activity;

    PayPwdCodeCallBack(UpdatePayPasswordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        activity.message = json.getString("retMessage");
        super.onAnswer(json);
    }
}
