/*
 * Handles a successful change of the trade password. It shows the server's err_msg, opens security
 * settings and closes the change page.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.util.ToastUtils;

/**
 * 修改交易密码的结果：成功回到安全设置
 */
class ResetPayPwdCallBack extends ErrNoCallback {

    ResetPayPwdCallBack(UpdatePayPasswordActivity activity) {
        super(activity);
    }

    @Override
    void onAnswer(JSONObject json) {
        // The toast uses the activity as its context because the page finishes right after.
        ToastUtils.show(activity, json.getString("err_msg"));
        activity.startActivity(new Intent(activity, SecuritysettingsActivity.class));
        activity.finish();
    }
}
