/*
 * Receives the view that scrolled, with its new and previous scroll offsets.
 */
package com.lanlazo.widget;

/**
 * ObservableScrollView 的滚动回调
 */
public interface OnScrollListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
