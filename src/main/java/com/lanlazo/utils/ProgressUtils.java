/*
 * Keeps a single shared ProgressDialog. Showing a new one first dismisses the current one, and
 * dismiss does nothing when none is showing. By default the dialog shows a loading message and
 * cannot be cancelled.
 */
package com.lanlazo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载框
 */
public class ProgressUtils {

	private static final ProgressUtils instance = new ProgressUtils();
	private ProgressDialog dialog;

	public static ProgressUtils getInstances() {
		return instance;
	}

	public void showProgress(Context context) {
		showProgress(context, "正在加载...");
	}

	public void showProgress(Context context, String msg) {
		showProgress(context, msg, false);
	}

	public void showProgress(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 页面已关闭
			}
		}
		dialog = null;
	}
}
