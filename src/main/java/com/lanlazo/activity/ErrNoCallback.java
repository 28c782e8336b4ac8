/*
 * Base class for endpoints that answer with err_no/err_msg. The body is parsed through
 * RetCodeCallback.parse; code "0" goes to the subclass's onAnswer and any other code goes to
 * onRefused, which by default shows err_msg. Both a transport failure and an unparsable body end
 * in onFailure's network-failure toast.
 */
package com.lanlazo.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 旧接口的应答（err_no/err_msg）："0" 交给 onAnswer，其他提示服务器的信息
 */
abstract class ErrNoCallback extends RequestCallBack<String> {

    final Activity activity;

    ErrNoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject json = RetCodeCallback.parse(responseInfo.result);
        if (json == null) { // no JSON (an error page): the request failed
            // The HttpException passed here is null, so an override of onFailure must not depend
            // on it.
            onFailure(null, responseInfo.result);
            return;
        }
        // Putting "0" first means a missing err_no is treated as refused instead of throwing.
        if ("0".equals(json.getString("err_no"))) {
            onAnswer(json);
        } else {
            onRefused(json);
        }
    }

    abstract void onAnswer(JSONObject json);

    void onRefused(JSONObject json) {
        ToastUtils.show(activity, json.getString("err_msg"));
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.show(activity, activity.getString(R.string.net_fail_info));
    }
}
