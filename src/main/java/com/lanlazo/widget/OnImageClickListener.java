/*
 * Receives the clicked image's zero-based index in the list given to AutoPlayViewPager.
 */
package com.lanlazo.widget;

/**
 * 点击轮播图中的第 position 张图片
 */
public interface OnImageClickListener {

	void onImageClick(int position);
}
