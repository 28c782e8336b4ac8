/*
 * Shows the gift-claim screen. After injection it colours the status bar with bg_deep_red, and the
 * top back icon is bound to a BackClickListener built with this activity.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 领取礼包界面
 */
@ContentView(R.layout.activity_get_gift)
public class GetGiftActivity extends BaseActivity {

    @ViewInject(R.id.iv_top_back)
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initStatusBar, because bindBackButton uses the injected backButton.
        ViewUtils.inject(this);
        initStatusBar();
    }

    private void initStatusBar() {
        UiUtils.setActivityStateColor(this, getResources().getColor(R.color.bg_deep_red));
        bindBackButton();
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new BackClickListener(this));
    }
}
