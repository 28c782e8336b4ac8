package com.lanlazo.activity;

import android.content.Context;

import com.lanlazo.sms.RetCodeCallBack;
import com.lanlazo.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码的结果：提示服务器的信息
 */
class TopUpVerifyCodeCallBack extends RetCodeCallBack {

    TopUpVerifyCodeCallBack(Context context) {
        super(context);
    }

    @Override
    protected void onOk(JSONObject answer) throws JSONException {
        ToastUtils.show(context, answer.getString("retMessage"));
    }
}
