/*
 * Shows the password-reset result layout under the title bar "密码重置".
 */
package com.lanlazo.activity;

import android.os.Bundle;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_update_password_sucess)
public class UpdatePasswordSucessActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(UpdatePasswordSucessActivity.this);
		initView();
	}

	private void initView() {
		setTitleBar(this, "密码重置");
		setupListeners();
	}

	/**
	 * Left empty; the screen binds no listeners of its own.
	 */
	private void setupListeners() {
	}

}
