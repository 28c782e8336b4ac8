/*
 * Runs once at process start. It keeps the application context in a static field and initializes
 * AppHelper and AppSetup. It then copies the saved login from the "savelogin" preferences into
 * AppConfig and restores the persisted cookies into AppConfig.cookieStore, which later HTTP
 * requests attach.
 */
package com.lanlazo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanlazo.constants.AppConfig;
import com.lanlazo.constants.AppSetup;
import com.lanlazo.util.AppHelper;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.MyPreferencesCookieStore;

public class FtdApplication extends Application {

	private static Context appContext;
	public String placeholder = "";

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Static so that code without its own Context can call getAppContext; it stays null until
		// onCreate runs.
		appContext = getApplicationContext();
		AppHelper.getInstance().init(getApplicationContext());
		AppSetup.init(this);
		loadUserInfo();
		loadCookies();
	}

	private void loadUserInfo() {
		SharedPreferences preferences = getSharedPreferences("savelogin",
				MODE_PRIVATE);
		AppConfig.uid = preferences.getString("uid", "");
		AppConfig.userPhone = preferences.getString("user_phone", "");
		// Login state comes only from uid: any non-empty saved uid counts as logged in, whatever
		// userPhone holds.
		AppConfig.isLogin = AppConfig.uid.length() > 0;
	}

	private void loadCookies() {
		AppConfig.cookieStore = new MyPreferencesCookieStore(this);
		MyLog.i(toString(), "本地保存的Cookies长度size:" + AppConfig.cookieStore.getCookies().size());
		MyPreferencesCookieStore cookieStore = AppConfig.cookieStore;
		// getCookies is called again on each pass, so the size is re-read every iteration.
		for (int i = 0; i < cookieStore.getCookies().size(); i++) {
			// cookie values are session secrets, only the name is logged
			MyLog.i(toString(), "Cookie: "
					+ cookieStore.getCookies().get(i).getName());
		}
	}
}
