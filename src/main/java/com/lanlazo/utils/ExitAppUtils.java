/*
 * Holds the activities reported by AppHelper and finishes every one of them when exit is called.
 */
package com.lanlazo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出应用：关闭所有打开的页面
 */
public class ExitAppUtils {

	private static final ExitAppUtils instance = new ExitAppUtils();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ExitAppUtils getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		// Walks a copy of the list, so removeActivity calls arriving through AppHelper cannot
		// change the list being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
