/*
 * Process-wide session state held in static fields. Every page reads and writes the same values,
 * and clearUserInfo returns them to their initial values on logout.
 */
package com.lanlazo.constants;

import com.lanlazo.data.BankInfo;
import com.lanlazo.utils.MyPreferencesCookieStore;
import com.lanlazo.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局的用户会话数据：每个概念只有一个字段，所有页面读写同一个值。
 */
public class AppConfig {

	/** 接口签名密钥（md5str = MD5(pkey + ...)） */
	public static final String pkey = "lanlazo_sign_key";

	/** 保存在 SharedPreferences 中的 Cookie，重启后依然有效 */
	public static MyPreferencesCookieStore cookieStore;

	/** 是否已登录 */
	public static boolean isLogin;
	/** 当前登录用户的 id，未登录为 "" */
	public static String uid = "";
	/** 当前登录用户的手机号 */
	public static String userPhone = "";
	/**
	 * These fields default to "" rather than null, so callers can compare them with "" without a
	 * null check.
	 */
	public static String token = "";
	public static String userName = "";
	public static String userAvatar = "";
	public static String userLevel = "";
	public static String userStatus = "";
	public static String userRiskLevel = "";

	/** 实名认证的姓名和身份证号，未认证为 "" */
	public static String realName = "";
	public static String idNo = "";
	/** 绑定的邮箱，未绑定为 "" */
	public static String email = "";
	/** 支付密码状态："0" 未设置 */
	public static String payPwdState = "0";

	/** 绑定的银行卡，未绑定为 "" */
	public static String bankCardNo = "";
	public static String bankName = "";
	public static String bankIcon = "";
	public static String bankBackground = "";
	/** 首次绑卡前为 ""，绑卡后为服务器给的绑卡凭证 */
	public static String bindToken = "";
	/** 可绑定的银行，首次打开绑卡页时从服务器读取 */
	public static List<BankInfo> bankList = new ArrayList<BankInfo>();

	/** 退出登录：清除内存、本地保存的用户数据和 Cookie */
	public static void clearUserInfo() {
		// Each field is reset to the same value as its initializer, so a logged-out process
		// matches a fresh start. bankList is left as loaded.
		isLogin = false;
		uid = "";
		userPhone = "";
		token = "";
		userName = "";
		userAvatar = "";
		userLevel = "";
		userStatus = "";
		userRiskLevel = "";
		realName = "";
		idNo = "";
		email = "";
		payPwdState = "0";
		bankCardNo = "";
		bankName = "";
		bankIcon = "";
		bankBackground = "";
		bindToken = "";
		// Stored user data is removed as well, so the next launch does not restore the session.
		SpUtils.removeUserData();
		// cookieStore is assigned elsewhere; until that happens there is nothing to clear.
		if (cookieStore != null) {
			cookieStore.clear();
		}
	}
}
