/*
 * On code "0", starts ResetPayWordActivity with the server's user_pass_id as the "userpassid"
 * extra and closes the update screen. Refusals and failures use ErrNoCallback's messages.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * 找回交易密码验证码的结果：通过后带着找回凭证去设置新的交易密码
 */
class FindPayPwdCallBack extends ErrNoCallback {

    FindPayPwdCallBack(UpdatePayPasswordActivity activity) {
        super(activity);
    }

    @Override
    void onAnswer(JSONObject json) {
        Intent intent = new Intent(activity, ResetPayWordActivity.class);
        intent.putExtra("userpassid", json.getString("user_pass_id"));
        activity.startActivity(intent);
        activity.finish();
    }
}
