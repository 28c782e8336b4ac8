/*
 * Shows the about-us layout under a titled bar; it fetches nothing and keeps no state.
 */
package com.lanlazo.activity;

import android.os.Bundle;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;

/**
 * 文件描述：关于我们界面
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitleBar(this, "关于我们");
	}
}
