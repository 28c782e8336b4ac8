/*
 * Keeps the dots of an IndicatorViewPager in step with the current page. When a page is selected
 * it stores the index in selectedIndex and gives the focused drawable only to the dot at that
 * position. Each callback is then passed on to the wrapped listener, if one was given.
 */
package com.lanlazo.widget;

import android.support.v4.view.ViewPager;

import com.jallenia.lanlazo.R;

/**
 * 翻页时把对应的圆点设为选中，再转给外部的监听（可以为 null）
 */
class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

	private final IndicatorViewPager indicator;
	private final ViewPager.OnPageChangeListener listener;

	IndicatorPageChangeListener(IndicatorViewPager indicator, ViewPager.OnPageChangeListener listener) {
		this.indicator = indicator;
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		indicator.selectedIndex = position;
		for (int i = 0; i < indicator.dots.size(); i++) {
			// Dots are matched by index, so dot i belongs to page i; a position past the last dot
			// leaves every dot normal.
			indicator.dots.get(i).setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
