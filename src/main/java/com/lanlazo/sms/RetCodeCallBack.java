package com.lanlazo.sms;

import android.content.Context;

import com.jallenia.lanlazo.R;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答为 {"retCode", "retMessage"} 的回调：关闭加载框，retCode 为 "0000" 时交给 onOk，
 * 否则提示 retMessage；网络错误或应答不完整时提示网络连接失败
 */
public abstract class RetCodeCallBack extends RequestCallBack<String> {

	protected final Context context;

	protected RetCodeCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		ProgressUtils.getInstances().dismiss();
		try {
			JSONObject answer = new JSONObject(responseInfo.result);
			if ("0000".equals(answer.getString("retCode"))) {
				onOk(answer);
			} else {
				ToastUtils.show(context, answer.getString("retMessage"));
			}
		} catch (JSONException e) {
			ToastUtils.show(context, context.getString(R.string.net_fail_info));
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ProgressUtils.getInstances().dismiss();
		ToastUtils.show(context, context.getString(R.string.net_fail_info));
	}

	protected abstract void onOk(JSONObject answer) throws JSONException;
}
