/*
 * Base for the personal-settings callbacks. It closes the activity's progress dialog on both
 * success and failure, then defers to ErrNoCallback, which routes the reply.
 */
package com.lanlazo.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 个人设置页的旧接口应答（err_no/err_msg）：关闭加载框，"0" 交给 onAnswer，其他提示服务器的信息
 */
abstract class LoginoutCallback extends ErrNoCallback {

    final LoginoutActivity activity;

    LoginoutCallback(LoginoutActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is closed before super runs, so it is already gone when a subclass's onAnswer
        // finishes the activity.
        dismissProgress();
        super.onSuccess(responseInfo);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        dismissProgress();
        super.onFailure(e, msg);
    }

    private void dismissProgress() {
        // The dialog may never have been created, so dismiss is skipped when it is null.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
