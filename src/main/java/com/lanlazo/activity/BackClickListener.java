/*
 * Closes whichever activity it was given on click, so any back button can share this one listener.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭当前页面
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
