/*
 * Checks the server version against the app's versionName. It offers an update only while the
 * activity is active and only once per activity. Failures are ignored.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSON;
import com.lanlazo.model.VersionInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 版本检查：服务器的版本和本机不同时提示更新（只提示一次）
 */
class VersionCheckCallback extends RequestCallBack<String> {

    private final FragmentBottomTabActivity activity;

    VersionCheckCallback(FragmentBottomTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        VersionInfo versionInfo = JSON.parseObject(responseInfo.result, VersionInfo.class);
        // Any difference counts, not only a newer version, and the check is skipped while the
        // activity is not active.
        if (activity.active && !activity.dialogShown && !activity.versionName.equals(versionInfo.getVerson())) {
            // The flag is set before the dialog opens, so a second reply cannot show it again.
            activity.dialogShown = true;
            activity.showUpdateDialog(versionInfo);
        }
    }

    /**
     * A failed check says nothing and leaves dialogShown unchanged, so a later check can still
     * prompt.
     */
    @Override
    public void onFailure(HttpException e, String msg) {
    }
}
