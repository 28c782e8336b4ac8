/*
 * Parses the version-check reply with fastjson into VersionInfo and copies the version, url,
 * is_update and err_msg fields onto the More page. MoreInfoVersionsClickListener reads these
 * fields later.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSON;
import com.lanlazo.model.VersionInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 版本检查的应答：最新版本号、下载地址（没有新版本时为空）、是否必须更新、更新说明，点击版本号时使用
 */
class MoreInfoVersionCallback extends RequestCallBack<String> {

    private final MoreInfoActivity activity;

    MoreInfoVersionCallback(MoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The values are stored as parsed, with no check. An empty url is what tells the click
        // listener that no update exists.
        VersionInfo versionInfo = JSON.parseObject(responseInfo.result, VersionInfo.class);
        activity.latestVersion = versionInfo.getVerson();
        activity.updateUrl = versionInfo.getUrl();
        activity.isUpdate = versionInfo.getIs_update();
        activity.updateMessage = versionInfo.getErr_msg();
    }

    /**
     * Failure changes nothing, so the page keeps whatever version fields it already had.
     */
    @Override
    public void onFailure(HttpException e, String msg) {
    }
}
