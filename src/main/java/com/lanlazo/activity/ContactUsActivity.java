/*
 * Contact page that sets its title bar and lets two rows hand off to other apps. The mail row
 * starts an ACTION_SEND text/plain intent with one preset recipient, and the service row opens the
 * phone dialer; the screen itself sends nothing.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @describe：联系我们
 */
@ContentView(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity {
	@ViewInject(R.id.ll_service)
	private LinearLayout serviceLayout;
	@ViewInject(R.id.ll_mail)
	private LinearLayout mailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initTitle();
	}

	private void initTitle() {
		setTitleBar(ContactUsActivity.this, "联系我们");

		setListeners();
	}

	/**
	 * 设置各种监听器
	 */
	private void setListeners() {
		mailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyLog.i("联系我们", "email");
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				String[] email = { "service@company.example" };
				// EXTRA_EMAIL takes a String array, which is why the single address is wrapped in
				// one.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
				emailIntent.setType("text/plain");
				// If no app can handle the intent, startActivity throws ActivityNotFoundException,
				// and nothing here catches it.
				startActivity(emailIntent);
			}
		});

		serviceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyLog.i("联系我们", "service");
				// ACTION_CALL_BUTTON only brings up the dialer; no number is passed and no call is
				// placed.
				Intent intent2 = new Intent(Intent.ACTION_CALL_BUTTON);
				startActivity(intent2);

			}
		});

	}

}
