/*
 * Handles the reply to an avatar upload. It shows err_msg and only then shows the bitmap already
 * held in the activity.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.util.ToastUtils;

/**
 * 头像上传结果：成功后显示新头像
 */
class UploadHeadCallback extends LoginoutCallback {

    UploadHeadCallback(LoginoutActivity activity) {
        super(activity);
    }

    @Override
    void onAnswer(JSONObject json) {
        ToastUtils.show(activity, json.getString("err_msg"));
        // The header image changes only after the server accepts the upload.
        activity.headIcon.setImageBitmap(activity.avatarBitmap);
    }
}
