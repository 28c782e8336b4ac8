/*
 * Static wrappers for the account endpoints. Each builds its URL from the shared base resource
 * plus one path resource, collects form parameters, and passes context.toString(), the context and
 * a callback to HttpHelper. Answers go straight to the caller's callback, except in the Handler
 * overload and the push binding. Login and the account request add an md5str computed from
 * AppConfig.pkey joined with the other values.
 */
package com.lanlazo.sms;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.data.BankInfo;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户相关的接口：登录、退出、短信验证码、账户信息、推送绑定
 */
public class ApiClient {

	/** sendVerifyCode 用 Handler 回调时的消息类型，msg.obj 为应答或错误信息 */
	public static final int MSG_OK = 0;
	public static final int MSG_ERROR = 1;
	public static final int MSG_TIMEOUT = 2;

	private static String url(Context context, int path) {
		// Joins the two resources directly: base B and path P give BP, with no separator added.
		return context.getString(R.string.net_normal_new) + context.getString(path);
	}

	/** 手机号和密码登录 */
	public static void login(Context context, String phone, String password, RequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uphone", phone);
		params.put("upwd", password);
		// md5str is the MD5 of pkey, phone and password joined in that order with no separators.
		// Pkey K, phone P and password W hash the text KPW.
		params.put("md5str", Md5Algorithm.MD5(AppConfig.pkey + phone + password));
		HttpHelper.post(context.toString(), context, url(context, R.string.ulogin), params, callBack);
	}

	/** 用保存的登录 Cookie 重新登录（手势密码解锁后） */
	public static void login(Context context, RequestCallBack<String> callBack) {
		// Sends no form fields to the same ulogin path that the password login uses.
		HttpHelper.request(context.toString(), context, url(context, R.string.ulogin), callBack);
	}

	public static void logout(Context context, RequestCallBack<String> callBack) {
		HttpHelper.request(context.toString(), context, url(context, R.string.ulogout), callBack);
	}

	/** 给已注册的手机号发送短信验证码 */
	public static void sendVerifyCode(Context context, String phone, RequestCallBack<String> callBack) {
		// Both code requests go through sendCode and differ only in the type value: "0" here and
		// "1" in sendCheckCode.
		sendCode(context, phone, "0", callBack);
	}

	public static void sendVerifyCode(Context context, String phone, final Handler handler) {
		sendVerifyCode(context, phone, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw body is delivered as msg.obj with MSG_OK; parsing is left to the
				// handler.
				handler.obtainMessage(MSG_OK, responseInfo.result).sendToTarget();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// A socket timeout that caused the HttpException gets MSG_TIMEOUT, and any other
				// failure gets MSG_ERROR. Both carry the library's message text.
				handler.obtainMessage(e.getCause() instanceof java.net.SocketTimeoutException
						? MSG_TIMEOUT : MSG_ERROR, msg).sendToTarget();
			}
		});
	}

	/** 注册时给新手机号发送短信验证码 */
	public static void sendCheckCode(Context context, String phone, RequestCallBack<String> callBack) {
		sendCode(context, phone, "1", callBack);
	}

	private static void sendCode(Context context, String phone, String type, RequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uphone", phone);
		params.put("type", type);
		// All form fields go to the single usendcode path, and type chooses the kind of code.
		HttpHelper.post(context.toString(), context, url(context, R.string.usendcode), params, callBack);
	}

	/** 账户余额等信息 */
	public static void requestAccount(Context context, String uid, RequestCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// md5str here is the MD5 of pkey followed directly by uid.
		params.put("md5str", Md5Algorithm.MD5(AppConfig.pkey + uid));
		HttpHelper.post(context.toString(), context, url(context, R.string.uaccount), params, callBack);
	}

	/** 把推送通道和手机号绑定，服务器按手机号推送消息 */
	public static void bindPushChannel(Context context, String channelId, String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", channelId);
		params.put("uphone", phone);
		// Neither outcome is passed on, so the caller gets no result from this call.
		HttpHelper.post(context.toString(), context, url(context, R.string.upush), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException e, String msg) {
					}
				});
	}

	/** 银行列表应答 {"status":1,"banklist":[{"bank_id","bank_name"}]} 中的银行 */
	public static List<BankInfo> formatBankList(Context context, String response) {
		List<BankInfo> banks = new ArrayList<BankInfo>();
		// Only banklist is read, not status. [{"bank_id":"01","bank_name":"X"}] yields one
		// BankInfo("01", "X"), in array order.
		JSONArray list = JSON.parseObject(response).getJSONArray("banklist");
		for (int i = 0; i < list.size(); i++) {
			JSONObject bank = list.getJSONObject(i);
			banks.add(new BankInfo(bank.getString("bank_id"), bank.getString("bank_name")));
		}
		return banks;
	}
}
