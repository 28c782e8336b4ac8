/*
 * Implements Apache's CookieStore as an in-memory map mirrored into a private SharedPreferences
 * file, with each cookie kept as a small JSON string. The constructor reloads the saved cookies,
 * drops any that fail to parse, then removes expired ones. addCookie, clearExpired and clear write
 * to the file with commit, so the file matches memory after each call. Only name, value, domain,
 * path and expiry survive a restart.
 */
package com.lanlazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存在 SharedPreferences 中的 CookieStore，登录的 Cookie 在应用重启后依然有效
 */
public class MyPreferencesCookieStore implements CookieStore {

	private static final String PREFS = "CookiePrefsFile";

	private final SharedPreferences prefs;
	/**
	 * ConcurrentHashMap lets clearExpired remove entries while it iterates, without a
	 * ConcurrentModificationException.
	 */
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	public MyPreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			Cookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.put(entry.getKey(), cookie);
			}
		}
		clearExpired(new Date());
	}

	private static String key(Cookie cookie) {
		// Name "sid", domain d and path "/p" give "sid@d/p", so the same name under another domain
		// or path is stored as a separate entry.
		return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
	}

	@Override
	public void addCookie(Cookie cookie) {
		String key = key(cookie);
		// An expired cookie removes the stored cookie with the same key instead of being saved.
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(key).commit();
		} else {
			cookies.put(key, cookie);
			prefs.edit().putString(key, encode(cookie)).commit();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
			if (entry.getValue().isExpired(date)) {
				cookies.remove(entry.getKey());
				editor.remove(entry.getKey());
				cleared = true;
			}
		}
		editor.commit();
		return cleared;
	}

	@Override
	public void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}

	private static String encode(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			// Session cookies have no expiry and are stored without it; after a reload they are
			// never counted as expired.
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cookie decode(String text) {
		try {
			JSONObject json = new JSONObject(text);
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"),
					json.optString("value"));
			// A missing domain stays null and a missing path falls back to "/".
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", "/"));
			if (json.has("expiry")) {
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			}
			return cookie;
		} catch (JSONException e) {
			return null;
		}
	}
}
