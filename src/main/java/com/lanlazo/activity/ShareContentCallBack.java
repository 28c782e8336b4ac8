/*
 * Handles the reply with share content. It loads the title and text into ShareUtils, then asks the
 * user which of four targets to share to, and shares there.
 */
package com.lanlazo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享内容取到后，让用户选择分享到哪里
 */
class ShareContentCallBack extends RetCodeCallback {

    private final WebViewActivity activity;

    ShareContentCallBack(WebViewActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        // The helper is set up with this activity on every reply before any content is set.
        ShareUtils.getInstances().init(activity);
        ShareUtils.getInstances().setShareContent(json.getString("title"),
                json.getString("content") + " " + json.getString("url"));
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(new String[]{"微信", "朋友圈", "QQ空间", "微博"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index picks SHARE_MEDIA.values()[which], so rows 0 to 3 use the
                        // enum constants in those same positions.
                        ShareUtils.getInstances().openShare(SHARE_MEDIA.values()[which]);
                    }
                }).show();
    }
}
