/*
 * Keeps the ExitAppUtils list of live activities current by listening to the application's
 * activity lifecycle. Each created activity is added and each destroyed one is removed; the other
 * callbacks do nothing. Only activities created after init are seen, so init has to run before the
 * first page opens.
 */
package com.lanlazo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanlazo.utils.ExitAppUtils;

/**
 * 记录每个打开的页面，供 ExitAppUtils 退出整个应用
 */
public class AppHelper implements Application.ActivityLifecycleCallbacks {

	private static final AppHelper instance = new AppHelper();

	public static AppHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		Application application = (Application) context.getApplicationContext();
		// Unregistering first means a second init call does not register the singleton twice,
		// which would add every activity twice.
		application.unregisterActivityLifecycleCallbacks(this);
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		ExitAppUtils.getInstance().addActivity(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		ExitAppUtils.getInstance().removeActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
