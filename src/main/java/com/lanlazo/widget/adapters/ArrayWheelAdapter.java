/*
 * Wheel items backed by an array: the count is the array's length, and each row is a plain
 * TextView showing the element's toString.
 */
package com.lanlazo.widget.adapters;

import android.content.Context;

/**
 * 数组的滚轮项
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
