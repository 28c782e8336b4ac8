/*
 * Handles the reply to setting a new login password. Success opens the success page and closes
 * this one. A refusal is handled as usual, and then the next button is made clickable again.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * 重置登录密码的结果：成功进入"密码重置"页，失败可以再次提交
 */
class ResetLpwdCallback extends ErrNoCallback {

    private final SetNewLpwdActivity setActivity;

    ResetLpwdCallback(SetNewLpwdActivity activity) {
        super(activity);
        setActivity = activity;
    }

    @Override
    void onAnswer(JSONObject json) {
        // No message is shown on success; the new page takes its place.
        activity.startActivity(new Intent(activity, UpdatePasswordSucessActivity.class));
        activity.finish();
    }

    @Override
    void onRefused(JSONObject json) {
        super.onRefused(json);
        // This runs after the default refusal handling so the user can submit again.
        setActivity.nextButton.setClickable(true);
    }
}
