/*
 * Switches the content of the given MoreTextView between collapsed and expanded on each click, and
 * updates the arrow's rotation and the divider's visibility to match.
 */
package com.lanlazo.widget;

import android.view.View;

/**
 * 点击展开或收起内容：收起时内容高度为 0、箭头转 180°、分隔线不可见
 */
class ExpandClickListener implements View.OnClickListener {

	private final MoreTextView view;
	private boolean expanded = false;

	ExpandClickListener(MoreTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// expanded starts false, so the first click expands; the content is expected to start
		// collapsed.
		expanded = !expanded;
		if (expanded) {
			view.contentView.setMinHeight(0);
			view.contentView.setMaxHeight(Integer.MAX_VALUE);
		} else {
			view.contentView.setHeight(0);
		}
		view.arrowView.setRotation(expanded ? 0 : 180);
		view.dividerView.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
	}
}
