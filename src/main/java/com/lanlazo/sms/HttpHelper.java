/*
 * Sends form POST requests through xUtils and hands the string response to the given callback.
 * request is post with no body parameters; post logs the URL under the tag and copies each map
 * entry into a body parameter.
 */
package com.lanlazo.sms;

import android.content.Context;

import com.lanlazo.constants.AppConfig;
import com.lanlazo.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

/**
 * 带登录 Cookie 的 POST 请求
 */
public class HttpHelper {

	public static void request(String tag, Context context, String url, RequestCallBack<String> callBack) {
		post(tag, context, url, null, callBack);
	}

	public static void post(String tag, Context context, String url, Map<String, String> params,
			RequestCallBack<String> callBack) {
		MyLog.i(tag, url);
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils http = new HttpUtils();
		// A new HttpUtils is made per call, and every one of them is given the same
		// AppConfig.cookieStore, so cookies from earlier answers are sent again.
		http.configCookieStore(AppConfig.cookieStore);
		http.send(HttpMethod.POST, url, requestParams, callBack);
	}
}
