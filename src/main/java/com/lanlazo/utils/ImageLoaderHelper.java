/*
 * Builds Universal Image Loader display options from the given placeholder resources, with memory
 * and disk caching turned on. The fail image is also used for an empty URI, and each call builds a
 * new options object.
 */
package com.lanlazo.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片的显示选项
 */
public class ImageLoaderHelper {

	private static final ImageLoaderHelper instance = new ImageLoaderHelper();

	public static ImageLoaderHelper getInstance() {
		return instance;
	}

	/** 加载中和加载失败（或地址为空）时显示的图片，0 为不显示 */
	public DisplayImageOptions getDisplayImageOptions(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageOnFail(failRes)
				.showImageForEmptyUri(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
