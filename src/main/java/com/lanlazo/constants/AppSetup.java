/*
 * Sets up the image loader with its default configuration. init must run before any image is
 * loaded.
 */
package com.lanlazo.constants;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动时的第三方库初始化
 */
public class AppSetup {

	public static void init(Application application) {
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(application));
	}
}
