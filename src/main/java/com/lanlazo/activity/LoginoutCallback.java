package com.lanlazo.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 个人设置页的旧接口应答（err_no/err_msg）：关闭加载框，"0" 交给 onAnswer，其他提示服务器的信息
 */
abstract class LoginoutCallback extends RequestCallBack<String> {

    final LoginoutActivity activity;

    LoginoutCallback(LoginoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        dismissProgress();
        JSONObject json = JSON.parseObject(responseInfo.result);
        if ("0".equals(json.getString("err_no"))) {
            onAnswer(json);
        } else {
            ToastUtils.show(activity, json.getString("err_msg"));
        }
    }

    abstract void onAnswer(JSONObject json);

    @Override
    public void onFailure(HttpException e, String msg) {
        dismissProgress();
        ToastUtils.show(activity, activity.getString(R.string.net_fail_info));
    }

    private void dismissProgress() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
