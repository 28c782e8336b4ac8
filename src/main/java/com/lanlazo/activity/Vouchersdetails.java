/*
 * Shows one voucher's details from the Intent extras that VouchersUsed puts: id, money, start, end
 * and verify timestamps, and vou_id. Timestamps are rendered through this class's own
 * timeStamp2Date, and a rule line is built from the money amount. The back bar only finishes the
 * screen.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Vouchersdetails extends Activity {
	private LinearLayout btnreturn;
	private TextView tv_id, tv_money, tv_start_end_time, tv_verify_time,
			tv_rule, tv_vou_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchersdetails);

		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_id = (TextView) findViewById(R.id.id);
		tv_money = (TextView) findViewById(R.id.money);
		tv_start_end_time = (TextView) findViewById(R.id.start_end_time);
		tv_rule = (TextView) findViewById(R.id.rule);
		tv_vou_id = (TextView) findViewById(R.id.vou_id);
		tv_verify_time = (TextView) findViewById(R.id.verify_time);

		Intent i = getIntent();
		String id = i.getStringExtra("id");
		String money = i.getStringExtra("money");
		String end_time = i.getStringExtra("end_time");
		String verify_time = i.getStringExtra("verify_time");
		String start_time = i.getStringExtra("start_time");
		String vou_id = i.getStringExtra("vou_id");
		tv_id.setText(id);
		tv_money.setText(money);
		// Both extras must be numeric seconds: a missing extra gives null, which Long.parseLong
		// rejects with NumberFormatException.
		tv_start_end_time.setText(timeStamp2Date(start_time) + "至"
				+ timeStamp2Date(end_time));
		// The rule sentence embeds the money string exactly as received.
		tv_rule.setText("抵消" + money + "元投资现金");
		tv_vou_id.setText(vou_id);
		tv_verify_time.setText(timeStamp2Date(verify_time));

	}

	/**
	 * 将时间戳转换为时间
	 * 
	 * @param timeStamp
	 */
	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp) {
		String format = "yyyy.MM.dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Seconds times 1000 gives milliseconds for Date, formatted as yyyy.MM.dd in the default
		// time zone.
		return sdf.format(new Date(Long.parseLong(timeStamp) * 1000));
	}
}
