/*
 * Keeps the pager in step with the radio tabs: checking a button moves the pager to that button's
 * position in the group.
 */
package com.lanlazo.activity;

import android.widget.RadioGroup;

/**
 * 选中第几个单选按钮，就翻到第几页
 */
class WelfareCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final MyWelfareActivity activity;

    WelfareCheckedChangeListener(MyWelfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The position is the button's child index, so the buttons must be the group's direct
        // children in page order.
        activity.viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }
}
