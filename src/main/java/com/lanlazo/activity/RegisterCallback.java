/*
 * Handles a successful registration. It shows the server message, keeps the session, and copies
 * the user fields from the "user" object into RegisterActivity. It then saves them, tells the
 * account screen to refresh by broadcast, and closes the page.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 注册结果：成功即登录，保存新用户的信息，主界面切到“我的账户”
 */
class RegisterCallback extends RetCodeCallback {

    private final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        showMessage(json);
        JSONObject user = json.getJSONObject("user");
        keepSession(user);
        activity.userId = user.getString("uid");
        activity.userPhone = user.getString("phone");
        activity.userToken = user.getString("token");
        activity.userRealName = user.getString("realName");
        activity.userIdCard = user.getString("idNo");
        activity.userBankCard = user.getString("bankCardNo");
        activity.userRiskLevel = user.getString("userRiskLevel");
        // This must come after all the fields are set, so that the values from this reply are the
        // ones saved.
        activity.saveLoginInfo();
        // Receivers listening for the "MyAccountFragment" action pick up the new login.
        activity.sendBroadcast(new Intent("MyAccountFragment"));
        activity.finish();
    }
}
