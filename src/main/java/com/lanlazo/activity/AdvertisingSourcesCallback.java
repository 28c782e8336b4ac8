/*
 * Logs the answer to the promotion-channel report at error level under the advertising_sources
 * tag. It logs the body on success and the message on failure, and nothing else reacts to either.
 */
package com.lanlazo.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 地推渠道上报的回答：只记日志
 */
class AdvertisingSourcesCallback extends RequestCallBack<String> {

    AdvertisingSourcesCallback(SplashActivity activity) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.e("advertising_sources", responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.e("advertising_sources", msg);
    }
}
