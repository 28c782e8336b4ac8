package com.lanlazo.constants;

import com.lanlazo.utils.MyPreferencesCookieStore;

/**
 * 全局的用户会话数据：每个概念只有一个字段，所有页面读写同一个值。
 */
public class AppConfig {

	/** 接口签名密钥（md5str = MD5(pkey + ...)） */
	public static final String pkey = "lanlazo_sign_key";

	/** 当前登录用户的 id，未登录为 "" */
	public static String uid = "";
	/** 当前登录用户的手机号 */
	public static String userPhone = "";

	/** 保存在 SharedPreferences 中的 Cookie，重启后依然有效 */
	public static MyPreferencesCookieStore cookieStore;
}
