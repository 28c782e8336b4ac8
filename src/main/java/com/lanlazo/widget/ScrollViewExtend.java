/*
 * Keeps the ScrollView from taking over a drag while its total horizontal travel exceeds its
 * vertical travel, leaving such drags to child views; otherwise the normal interception decides.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Absolute movement summed since the last ACTION_DOWN, which resets it.
	 */
	private float totalDeltaX = 0;
	private float totalDeltaY = 0;

	private float lastX = 0;
	private float lastY = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:

			break;

		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX();
			float dy = ev.getY();
			
			// Example: moves of (+10, +2) then (-6, +3) total 16 horizontal against 5 vertical, so
			// interception is declined.
			totalDeltaX += Math.abs(dx-lastX);
			totalDeltaY += Math.abs(dy-lastY);
			
			lastX = dx;
			lastY = dy;

			// mostly horizontal movement is left to the children
			if (totalDeltaX > totalDeltaY) {
				return  false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			totalDeltaX = 0;
			totalDeltaY = 0;
			
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}

		// ACTION_UP and mostly vertical moves fall through to the ScrollView's own decision.
		return super.onInterceptTouchEvent(ev);
	}

}
