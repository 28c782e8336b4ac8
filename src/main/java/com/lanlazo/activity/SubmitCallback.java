/*
 * The basic success handler for form submissions: it shows the server message and finishes the
 * activity. Subclasses override onAnswer to do more and then call this.
 */
package com.lanlazo.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 提交成功：提示服务器的信息并关闭页面
 */
class SubmitCallback extends RetCodeCallback {

    /**
     * Kept package-visible so subclasses can open pages or read views through it.
     */
    final Activity activity;

    SubmitCallback(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        showMessage(json);
        activity.finish();
    }
}
