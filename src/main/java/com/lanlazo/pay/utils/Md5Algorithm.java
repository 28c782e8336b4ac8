/*
 * Computes the lowercase hex MD5 digests used for order signatures and request checks. sign goes
 * through one shared instance, while MD5 is static and is also called directly by ApiClient.
 */
package com.lanlazo.pay.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Algorithm {

	private static final Md5Algorithm instance = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return instance;
	}

	/** 支付订单的 MD5 签名：待签名参数串加上商户密钥 */
	public String sign(String content, String key) {
		// Content a=1&c=3 with key K hashes the text a=1&c=3&key=K.
		return MD5(content + "&key=" + key);
	}

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from printing with a ffffff prefix. Each
				// byte gives exactly two digits, so the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Standard Java platforms are required to support MD5 and UTF-8, so these cases are
			// not expected and are rethrown as unchecked exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
