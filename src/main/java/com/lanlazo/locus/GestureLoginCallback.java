/*
 * Handles the answer to the session re-login that follows a correct gesture. On success it
 * dismisses the progress dialog, keeps the returned user session, opens the main tab screen only
 * when the activity's type is 0, and always finishes. A refused answer is first handled by the
 * superclass and then falls back to password login.
 */
package com.lanlazo.locus;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 手势解锁后用保存的登录状态登录：成功进入主界面，登录过期则改用密码登录
 */
class GestureLoginCallback extends RetCodeCallback {

    private final GestureLoginActivity activity;

    GestureLoginCallback(GestureLoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        ProgressUtils.getInstances().dismiss();
        keepSession(json.getJSONObject("user"));
        if (activity.type == 0) {
            activity.startActivity(new Intent(activity, FragmentBottomTabActivity.class));
        }
        activity.finish();
    }

    @Override
    protected void onRefused(JSONObject json) {
        super.onRefused(json);
        new ForgetPasswordClickListener(activity).onClick(null);
    }
}
