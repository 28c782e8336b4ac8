/*
 * Turns PayOrder's sorted parameter map into the two strings a payment needs: the text to sign and
 * the JSON for the payment control. It also parses the control's result back into an object.
 * Because the map is a TreeMap, sortParam already walks the keys in sorted order and does no
 * sorting of its own.
 */
package com.lanlazo.pay.utils;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付订单的参数串和支付结果的解析
 */
public class BaseHelper {

	/** 待签名参数串：除 sign 外的非空参数，按参数名排序，以 key=value&key=value 连接 */
	public static String sortParam(PayOrder order) {
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> param : order.params().entrySet()) {
			String value = param.getValue();
			// Example: {a=1, b=, c=3, sign=x} gives a=1&c=3.
			if (!"sign".equals(param.getKey()) && value != null && !value.isEmpty()) {
				if (content.length() > 0) {
					content.append('&');
				}
				content.append(param.getKey()).append('=').append(value);
			}
		}
		return content.toString();
	}

	/** 签约（绑卡）订单的待签名参数串：签约订单只填签约的参数，排法同 sortParam */
	public static String sortParamForSignCard(PayOrder order) {
		// Delegates to sortParam, so the two results differ only in which parameters the caller
		// has set.
		return sortParam(order);
	}

	/** 支付结果提示框 */
	public static void showDialog(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确认", null).create().show();
	}

	/** 交给支付控件的订单 JSON */
	public static String toJSONString(PayOrder order) {
		// Unlike sortParam, this includes sign and any parameter set to an empty string.
		return new JSONObject(order.params()).toString();
	}

	/** 支付控件返回的结果，不是 JSON 时为空对象 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			// Any non-JSON text yields an empty object, so callers can read it with the opt
			// methods.
			return new JSONObject();
		}
	}
}
