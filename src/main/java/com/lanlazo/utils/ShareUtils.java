/*
 * Shares text through the system chooser. init stores the activity, setShareContent sets the
 * subject and text, and openShare sends an ACTION_SEND intent whose chooser title names the chosen
 * SHARE_MEDIA. openShare needs init to have been called with a live activity; destroy drops that
 * reference.
 */
package com.lanlazo.utils;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：把分享内容交给系统里的分享应用（微信、朋友圈、QQ空间、微博由宿主应用完成）
 */
public class ShareUtils {

	private static final ShareUtils instance = new ShareUtils();
	private Activity activity;
	private String title = "";
	private String content = "";

	public static ShareUtils getInstances() {
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	/** 分享的标题和内容（内容里带上链接） */
	public void setShareContent(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public void openShare(SHARE_MEDIA media) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(intent, "分享到" + media.name()));
	}

	/** 分享应用返回的结果：分享在宿主应用中完成，这里无需处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public void destroy() {
		activity = null;
	}
}
