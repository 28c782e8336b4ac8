/*
 * On a successful logout reply, shows err_msg, clears the stored user info, broadcasts
 * "HomePageFragment" and finishes the settings page.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.util.ToastUtils;

/**
 * 退出登录：清除会话，主界面回到首页
 */
class LogoutCallback extends LoginoutCallback {

    LogoutCallback(LoginoutActivity activity) {
        super(activity);
    }

    @Override
    void onAnswer(JSONObject json) {
        ToastUtils.show(activity, json.getString("err_msg"));
        // The user info is cleared before the broadcast, so receivers already see the logged-out
        // state.
        AppConfig.clearUserInfo();
        activity.sendBroadcast(new Intent("HomePageFragment"));
        activity.finish();
    }
}
