/*
 * Keeps the radio tabs in step with the pager: selecting page n checks the nth child of tabGroup,
 * so every child must be a RadioButton.
 */
package com.lanlazo.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 翻到第几页，就选中第几个单选按钮
 */
class WelfarePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MyWelfareActivity activity;

    WelfarePageChangeListener(MyWelfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) activity.tabGroup.getChildAt(position)).setChecked(true);
    }
}
