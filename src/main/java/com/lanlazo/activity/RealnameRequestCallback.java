/*
 * Handles the reply to a real-name verification. On success it copies the trimmed name and ID
 * number from the activity's input fields into AppConfig, then lets SubmitCallback show the
 * message and close the page.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.constants.AppConfig;

/**
 * 实名认证的结果：成功后记下姓名和身份证号码，关闭页面
 */
class RealnameRequestCallback extends SubmitCallback {

    private final RealnameActivity realnameActivity;

    RealnameRequestCallback(RealnameActivity activity) {
        super(activity);
        realnameActivity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        AppConfig.realName = realnameActivity.realnameEdit.getText().toString().trim();
        // Upper-casing means an ID ending in "x" is stored as "X".
        AppConfig.idNo = realnameActivity.idCardEdit.getText().toString().trim().toUpperCase();
        super.onAnswer(json);
    }
}
