/*
 * Runs once, after the first layout. It unregisters itself first so later layouts cannot reset the
 * range, then reads the top layout's height as the scroll range. Only after that does it attach
 * the activity as the scroll listener, because a view's height is not known before layout.
 */
package com.lanlazo.activity;

import android.view.ViewTreeObserver;

/**
 * 顶部布局排好后：记下标题栏变色的滚动范围，开始监听滚动
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ProjectdetailsActivity activity;

    GlobalLayoutListener(ProjectdetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.scrollRange = activity.topLayout.getHeight();
        activity.scrollView.setScrollViewListener(activity);
    }
}
