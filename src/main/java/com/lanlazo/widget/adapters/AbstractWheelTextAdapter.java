/*
 * Builds the row views of a wheel picker: subclasses give the item count and the text for each
 * index, and getItem turns an index into a view. It reuses the passed-in view, or creates a bare
 * TextView or an inflated layout. The text goes into the whole view when no text resource id is
 * set, otherwise into the view found by that id inside the row.
 */
package com.lanlazo.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字项：项的布局和其中显示文字的 TextView，没有布局时是一个 TextView
 */
public abstract class AbstractWheelTextAdapter {

	protected final Context context;
	private final int itemResource;
	private int itemTextResource;
	private int textSize = 16;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = itemResource == 0 ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		// With an id set, the layout must hold a TextView under that id; if it does not,
		// findViewById returns null and setText below throws.
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		// The int is passed to setTextSize(float), which reads it as scaled pixels; the padding
		// below is in raw pixels.
		text.setTextSize(textSize);
		text.setPadding(0, 8, 0, 8);
		return view;
	}
}
