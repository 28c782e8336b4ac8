/*
 * On a successful bind answer, hides the progress dialog and shows the server's retMessage. It
 * then opens the success screen with a "bankname" extra, so that screen treats this as a card
 * binding and reloads the card, and finally closes the SMS check screen.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;

/**
 * 提交绑卡的结果：成功进入绑定成功页并关闭短信验证页，失败提示服务器的信息
 */
class BindCardCallback extends RetCodeCallback {

    private final MessageCheckActivity activity;

    BindCardCallback(MessageCheckActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        ProgressUtils.getInstances().dismiss();
        ToastUtils.show(activity, json.getString("retMessage"));
        activity.startActivity(new Intent(activity, BankCardSuccessActivity.class).putExtra("bankname", "1"));
        activity.finish();
    }
}
