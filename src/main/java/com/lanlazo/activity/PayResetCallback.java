/*
 * After a successful pay-password reset, marks payPwdState as "1" and then lets SubmitCallback
 * finish.
 */
package com.lanlazo.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.constants.AppConfig;

/**
 * 重置支付密码的结果：成功后已有支付密码，关闭页面
 */
class PayResetCallback extends SubmitCallback {

    PayResetCallback(Activity activity) {
        super(activity);
    }

    @Override
    protected void onAnswer(JSONObject json) {
        // The state is set before super, so it is already updated once the base handling closes
        // the page.
        AppConfig.payPwdState = "1";
        super.onAnswer(json);
    }
}
