/*
 * On an accepted SMS-code answer, shows the server's retMessage through the context inherited from
 * RetCodeCallback; nothing else changes.
 */
package com.lanlazo.activity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.util.ToastUtils;

/**
 * 发送短信验证码的结果：提示服务器的信息
 */
class CheckCodeCallback extends RetCodeCallback {

    CheckCodeCallback(Context context) {
        super(context);
    }

    @Override
    protected void onAnswer(JSONObject json) {
        ToastUtils.show(context, json.getString("retMessage"));
    }
}
