/*
 * Logout from the security-settings page. It shows the server message, closes the confirm dialog,
 * clears user data, broadcasts "HomePageFragment" and finishes the page.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 安全设置页退出登录：清除会话，主界面回到首页
 */
class LogoutCallback2 extends RetCodeCallback {

    private final SecuritysettingsActivity activity;

    LogoutCallback2(SecuritysettingsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        showMessage(json);
        // The dialog is closed before finish() so it is not left attached to a finishing activity.
        activity.dialog.dismiss();
        activity.clearUserData();
        activity.sendBroadcast(new Intent("HomePageFragment"));
        activity.finish();
    }
}
