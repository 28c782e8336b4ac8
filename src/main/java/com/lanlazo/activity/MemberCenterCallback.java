/*
 * Passes the reply's "data" object to RetCodeCallback.keepSession to refresh the stored member
 * fields; it does nothing else.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 会员中心的用户信息：更新会话（头像、实名、邮箱、支付密码状态等）
 */
class MemberCenterCallback extends LoginoutCallback {

    MemberCenterCallback(LoginoutActivity activity) {
        super(activity);
    }

    @Override
    void onAnswer(JSONObject json) {
        RetCodeCallback.keepSession(json.getJSONObject("data"));
    }
}
