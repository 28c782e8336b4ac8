/*
 * On a successful login reply, reads the "user" object and passes it to keepSession. It then
 * copies uid, phone, token, name, avatar, level and status into the LoginActivity fields. Only
 * after that does it save the login info, set submitState to 1 and request the first page.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 登录结果：成功后保存用户信息并请求首页内容，失败提示服务器的信息
 */
class LoginCallback extends RetCodeCallback {

    private final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        // getString on each key below reads from this same user object, so all seven fields come
        // from one reply.
        JSONObject user = json.getJSONObject("user");
        keepSession(user);
        activity.userId = user.getString("uid");
        activity.phone = user.getString("phone");
        activity.token = user.getString("token");
        activity.userName = user.getString("userName");
        activity.userAvatar = user.getString("userAvatar");
        activity.userLevel = user.getString("userLevel");
        activity.userStatus = user.getString("userStatus");
        // Runs after every field above has been assigned, and requestFirstPage comes last, so
        // saving and the first-page request both follow the copy.
        activity.saveLoginInfo();
        activity.submitState = 1;
        activity.requestFirstPage();
    }
}
