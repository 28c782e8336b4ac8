/*
 * Compresses a bitmap to JPEG at quality 90 in memory and returns the bytes as Base64 text;
 * Base64.DEFAULT breaks the output into lines.
 */
package com.lanlazo.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转成 Base64 文本（JPEG），用于上传头像
 */
public class BitmapEncoder {

	public static String encode(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
