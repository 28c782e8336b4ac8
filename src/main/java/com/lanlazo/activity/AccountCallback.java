/*
 * Handles the account answer after a purchase by passing its "user" object to the inherited
 * keepSession, so the stored session profile matches the server's.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 购买后的账户信息：更新会话中的用户资料
 */
class AccountCallback extends RetCodeCallback {

    AccountCallback(ProjectdetailsActivity activity) {
        super(activity);
    }

    @Override
    protected void onAnswer(JSONObject json) {
        keepSession(json.getJSONObject("user"));
    }
}
