/*
 * Handles the reply to sending an SMS code. It closes the progress dialog and toasts retMessage.
 */
package com.lanlazo.activity;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;

/**
 * 发送短信验证码的结果：提示服务器的信息
 */
class TopUpVerifyCodeCallBack extends RetCodeCallback {

    TopUpVerifyCodeCallBack(Context context) {
        super(context);
    }

    @Override
    protected void onAnswer(JSONObject answer) {
        // The progress dialog is closed before the toast so the message is not hidden behind it.
        ProgressUtils.getInstances().dismiss();
        ToastUtils.show(context, answer.getString("retMessage"));
    }
}
