/*
 * WheelView calls the start method before a click moves it to an item and the finish method after.
 */
package com.lanlazo.widget;

/**
 * 滚轮开始和停止滚动
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
