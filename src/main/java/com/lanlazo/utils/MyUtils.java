/*
 * Two helpers: a timestamp string for list refresh labels, and a resource decoder that scales
 * large images down toward the screen width.
 */
package com.lanlazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

	/** 当前时间，用作列表的刷新时间 */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 按屏幕大小缩小读取图片资源，避免大图占用过多内存 */
	public static Bitmap getBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// The sample size doubles while halving once more would still leave the image at least as
		// wide as the screen. On a 1080px screen a 4000px image gives 2 (2000 ≥ 1080), then stops
		// because 1000 < 1080.
		while (width > 0 && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// RGB_565 uses 2 bytes per pixel and drops transparency.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
