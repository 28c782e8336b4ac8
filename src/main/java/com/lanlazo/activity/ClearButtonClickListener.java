/*
 * Empties the given input field on click; the activity argument is ignored and only the field is
 * kept.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * 点击清空按钮，清空对应的输入框
 */
class ClearButtonClickListener implements View.OnClickListener {

    private final EditText editText;

    ClearButtonClickListener(Activity activity, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
