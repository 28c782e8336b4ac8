package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 重置登录密码的结果：成功后回到登录页
 */
class ResetLoginPasswordCallback extends RetCodeCallback {

    private final ForgetLoginPasswordActivity activity;

    ResetLoginPasswordCallback(ForgetLoginPasswordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        showMessage(json);
        activity.finish();
    }
}
