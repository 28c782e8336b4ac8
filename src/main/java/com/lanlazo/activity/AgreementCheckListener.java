/*
 * Dims the register button to half opacity while the agreement box is unchecked and restores full
 * opacity when it is checked. Only its look changes here, not its click handling.
 */
package com.lanlazo.activity;

import android.widget.CompoundButton;

import com.jallenia.lanlazo.R;

/**
 * 未同意注册协议时，注册按钮显示为不可用的样子
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final RegisterActivity activity;

    AgreementCheckListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.findViewById(R.id.tv_register).setAlpha(isChecked ? 1f : 0.5f);
    }
}
