/*
 * Ties a clear icon's visibility to whether an EditText has text. The constructor sets it once for
 * the current contents, and afterTextChanged checks again after every edit. INVISIBLE keeps the
 * icon's space in the layout. The caller still has to add this watcher to the EditText.
 */
package com.lanlazo.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框有内容时显示清除图标，没有内容时隐藏
 */
public class ClearIconTextWatcher implements TextWatcher {

	private final EditText editText;
	private final View clearIcon;

	public ClearIconTextWatcher(EditText editText, View clearIcon) {
		this.editText = editText;
		this.clearIcon = clearIcon;
		clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
