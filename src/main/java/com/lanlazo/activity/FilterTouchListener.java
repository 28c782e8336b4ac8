/*
 * Any touch on the watched view closes the filter popup through the activity. Returning true
 * consumes the event, so it does not reach the views underneath.
 */
package com.lanlazo.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点在筛选菜单的空白处时关闭菜单
 */
class FilterTouchListener implements View.OnTouchListener {
    private final ReturnMoneyActivity activity;

    FilterTouchListener(ReturnMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.dismissFilterPopup();
        return true;
    }
}
