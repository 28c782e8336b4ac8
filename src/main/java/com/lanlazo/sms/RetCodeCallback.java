/*
 * Reads JSON answers carrying retCode and retMessage for xUtils string requests. onSuccess parses
 * the body: text that is not JSON goes to onFailure as a network failure, "0000" goes to the
 * subclass's onAnswer, and any other code goes to onRefused. By default onRefused closes the
 * shared loading dialog and toasts retMessage. keepSession copies a user object into the static
 * AppConfig session fields and marks the user as logged in.
 */
package com.lanlazo.sms;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 新接口的应答（retCode/retMessage）："0000" 交给 onAnswer；其他的关闭加载框并提示服务器的信息
 */
public abstract class RetCodeCallback extends RequestCallBack<String> {

	protected final Context context;

	protected RetCodeCallback(Context context) {
		this.context = context;
	}

	/** 登录、注册应答中的 user 成为当前会话 */
	public static void keepSession(JSONObject user) {
		// fastjson's getString gives null for a missing key, so an absent field leaves its
		// AppConfig value null rather than failing; isLogin is set only after every field is
		// copied.
		AppConfig.uid = user.getString("uid");
		AppConfig.userPhone = user.getString("phone");
		AppConfig.token = user.getString("token");
		AppConfig.userName = user.getString("userName");
		AppConfig.userAvatar = user.getString("userAvatar");
		AppConfig.userLevel = user.getString("userLevel");
		AppConfig.userStatus = user.getString("userStatus");
		AppConfig.userRiskLevel = user.getString("userRiskLevel");
		AppConfig.realName = user.getString("realName");
		AppConfig.idNo = user.getString("idNo");
		AppConfig.email = user.getString("email");
		AppConfig.payPwdState = user.getString("payPwdState");
		AppConfig.bankCardNo = user.getString("bankCardNo");
		AppConfig.bankName = user.getString("bankName");
		AppConfig.bankIcon = user.getString("bankIcon");
		AppConfig.isLogin = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject json = parse(responseInfo.result);
		if (json == null) { // no JSON (an error page): the request failed
			// The exception passed is null; the shown onFailure ignores both arguments and shows
			// the generic network-failure text.
			onFailure(null, responseInfo.result);
			return;
		}
		// Putting the literal first means a missing retCode (null) is treated as refused instead
		// of throwing.
		if ("0000".equals(json.getString("retCode"))) {
			onAnswer(json);
		} else {
			onRefused(json);
		}
	}

	/** The answer as JSON, or null when it is none. */
	public static JSONObject parse(String result) {
		try {
			return JSON.parseObject(result);
		} catch (com.alibaba.fastjson.JSONException e) {
			return null;
		}
	}

	protected abstract void onAnswer(JSONObject json);

	/**
	 * Subclasses override this to handle particular codes; the default only shows the server's
	 * message.
	 */
	protected void onRefused(JSONObject json) {
		showMessage(json);
	}

	/** 关闭加载框，提示服务器的信息 */
	protected void showMessage(JSONObject json) {
		ProgressUtils.getInstances().dismiss();
		ToastUtils.show(context, json.getString("retMessage"));
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		ProgressUtils.getInstances().dismiss();
		ToastUtils.show(context, context.getString(R.string.net_fail_info));
	}
}
