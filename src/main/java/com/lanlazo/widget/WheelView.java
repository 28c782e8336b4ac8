/*
 * A vertical list that rebuilds its child views from an AbstractWheelTextAdapter whenever the
 * current item, the visible count or the adapter changes. It shows a window of items around the
 * current one and highlights the current item. Clicking an item goes through scrollTo, which wraps
 * setCurrentItem in the scroll listeners' start and finish calls; setCurrentItem clamps the index
 * and notifies the change listeners.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlazo.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和它上下的几项，点一项就滚到这一项
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 3;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		// A count below three is raised to three.
		visibleItems = Math.max(count, 3);
		showItems();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		adapter = viewAdapter;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设为当前项并通知（换了数据的滚轮设同一项也要通知） */
	public void setCurrentItem(int index) {
		int old = currentItem;
		// The index is clamped to the adapter's range: with 10 items, 15 becomes 9 and -2 becomes
		// 0. An empty adapter or no adapter gives 0.
		currentItem = adapter == null ? 0 : Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		showItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void scrollTo(int index) {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
		setCurrentItem(index);
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// With 3 visible items and current item 5, items 4–6 show; at current 0 the window shifts
		// to 0–2. Near the end the window is cut short, not shifted: with 10 items and current 9
		// only items 8 and 9 show.
		int first = Math.max(0, currentItem - visibleItems / 2);
		int last = Math.min(adapter.getItemsCount(), first + visibleItems);
		for (int i = first; i < last; i++) {
			final int index = i;
			// Every rebuild asks the adapter for a new view per item and does not reuse an old
			// one.
			View item = adapter.getItem(i, null, this);
			item.setBackgroundColor(i == currentItem ? Color.LTGRAY : Color.TRANSPARENT);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollTo(index);
				}
			});
			addView(item);
		}
	}
}
