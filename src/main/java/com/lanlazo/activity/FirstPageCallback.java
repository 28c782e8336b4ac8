/*
 * Ends the login flow as soon as the home-content request returns, whether it succeeded or failed.
 * The response body is never read, so a failed request still completes the login.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登录后的首页内容已请求：结束登录，主界面收到结果 4 后打开“我的账户”
 */
class FirstPageCallback extends RequestCallBack<String> {

    private final LoginActivity activity;

    FirstPageCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        finishLogin();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        finishLogin();
    }

    private void finishLogin() {
        ProgressUtils.getInstances().dismiss();
        ToastUtils.show(activity, "登录成功");
        // type为1时，登录后回到主界面
        if (activity.getIntent().getIntExtra("type", 0) == 1) {
            // A "type" extra of 1 reopens the main tab screen first; without the extra the value
            // defaults to 0 and only the result is returned.
            activity.startActivity(new Intent(activity, FragmentBottomTabActivity.class));
        }
        // Result code 4 is set before finish so that the screen which started the login receives
        // it.
        activity.setResult(4);
        activity.finish();
    }
}
