/*
 * Handles the reply to resetting the pay password. Success shows the message, updates
 * AppConfig.payPwdState, opens security settings and closes this page. A refusal is handled as
 * usual, and then the next button can be pressed again.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.util.ToastUtils;

/**
 * 重置支付密码的结果：成功回到安全设置，失败可以再次提交
 */
class ResetPayWordCallback extends ErrNoCallback {

    private final ResetPayWordActivity resetActivity;

    ResetPayWordCallback(ResetPayWordActivity activity) {
        super(activity);
        resetActivity = activity;
    }

    @Override
    void onAnswer(JSONObject json) {
        ToastUtils.show(activity, json.getString("err_msg"));
        // The flag is updated before security settings opens, so anything reading
        // AppConfig.payPwdState there sees the new value.
        AppConfig.payPwdState = "1";
        activity.startActivity(new Intent(activity, SecuritysettingsActivity.class));
        activity.finish();
    }

    @Override
    void onRefused(JSONObject json) {
        super.onRefused(json);
        // Re-enabling the button after the default handling lets the form be submitted again.
        resetActivity.nextButton.setClickable(true);
    }
}
