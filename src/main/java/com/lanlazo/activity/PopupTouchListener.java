/*
 * Dismisses the red-packet popup when a touch lands outside it.
 */
package com.lanlazo.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点在红包弹窗外面时关闭弹窗
 */
class PopupTouchListener implements View.OnTouchListener {

    private final PopupWindow popupWindow;

    PopupTouchListener(ProjectdetailsActivity activity, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindow.dismiss();
            // Returning true consumes the outside touch. Every other event returns false and
            // passes through to the popup's own handling.
            return true;
        }
        return false;
    }
}
