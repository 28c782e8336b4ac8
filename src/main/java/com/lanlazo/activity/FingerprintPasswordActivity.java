/*
 * Settings screen for the fingerprint password switch. It reads "open_fingerprint_password" from
 * the "savelogin" preferences, treating a missing value as false, and shows the turn_on or
 * turn_off image to match. Tapping the switch only shows a "not yet available" toast and never
 * writes the preference, so the image stays as it was read when the screen was created.
 */
package com.lanlazo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fingerprint_password)
public class FingerprintPasswordActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.iv_switch)
	private ImageView switchImage;
	/**
	 * Public and assigned in onCreate, so it is null until that method has run.
	 */
	public SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// 读取首选项设置，确定当前开关状况
		preferences = getSharedPreferences("savelogin", MODE_PRIVATE);
		boolean isOpenFingerprintPassword = preferences.getBoolean("open_fingerprint_password", false);
		if (isOpenFingerprintPassword) {
			switchImage.setImageResource(R.drawable.turn_on);
		} else {
			switchImage.setImageResource(R.drawable.turn_off);
		}
		initView();
	}

	private void initView() {
		setTitleBar(FingerprintPasswordActivity.this, "指纹密码");
		setListeners();
	}

	private void setListeners() {
		switchImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_switch:
			// The switch image and the stored preference are left unchanged by this tap.
			ToastUtils.show(this, "暂未开放此功能");

			break;

		default:
			break;
		}
	}
}
