/*
 * Hosts three voucher lists in a TabHost: tab() adds one tab each for VouchersUnused, VouchersUsed
 * and VouchersOverdue, each run as its own activity from an Intent. The back button finishes only
 * this host activity.
 */
package com.lanlazo.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.jallenia.lanlazo.R;

public class Vouchers extends TabActivity {
	private LinearLayout btnreturn;
	TabHost tabhost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchers);
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}

		});
		tab();

	}

	/**
	 * Each tag equals its indicator label. Tabs appear in the order added, and the first one added
	 * becomes the current tab.
	 */
	private void tab() {
		tabhost = getTabHost();
		Intent in1 = new Intent(Vouchers.this, VouchersUnused.class);
		Intent in2 = new Intent(Vouchers.this, VouchersUsed.class);
		Intent in3 = new Intent(Vouchers.this, VouchersOverdue.class);
		tabhost.addTab(tabhost.newTabSpec("未使用").setIndicator("未使用").setContent(in1));
		tabhost.addTab(tabhost.newTabSpec("已使用").setIndicator("已使用").setContent(in2));
		tabhost.addTab(tabhost.newTabSpec("已过期").setIndicator("已过期").setContent(in3));

	}
}
