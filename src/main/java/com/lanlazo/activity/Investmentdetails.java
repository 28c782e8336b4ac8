/*
 * Shows the details of one investment record, received entirely as Intent string extras, with no
 * network call of its own. onCreate binds the TextViews and reads every extra. It writes most
 * values as they arrive, converts two second-based timestamps through timeStamp2Date, and turns
 * the duration, status and type codes into fixed Chinese labels. Five values are kept in fields so
 * the repayment-plan button can forward them to BackmoneyPlandetails after onCreate has returned.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Investmentdetails extends Activity {

	private LinearLayout btnreturn;
	private TextView tv_borrow_name, tv_borrow_money, tv_borrow_uname,
			tv_borrow_interest_rate, tv_borrow_status, tv_investor_capital,tv_add_time,tv_deadline,
			tv_borrow_type, tv_investor_interest, tv_borrow_duration;

	private Button bmpd;
	/**
	 * These are fields rather than locals because the bmpd click listener reads them later; each
	 * stays null if its extra was absent.
	 */
	private String borrow_name,borrow_id,investor_uid,invest_time,investor_capital;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmentdetails);
		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		tv_borrow_name = (TextView) findViewById(R.id.borrow_name);
		tv_borrow_money = (TextView) findViewById(R.id.borrow_money);
		tv_borrow_uname = (TextView) findViewById(R.id.borrow_uname);
		tv_borrow_interest_rate = (TextView) findViewById(R.id.borrow_interest_rate);
		tv_borrow_status = (TextView) findViewById(R.id.borrow_status);
		tv_investor_capital = (TextView) findViewById(R.id.investor_capital);
		tv_investor_interest = (TextView) findViewById(R.id.investor_interest);
		tv_add_time = (TextView) findViewById(R.id.add_time);
		tv_deadline = (TextView) findViewById(R.id.deadline);
		tv_borrow_duration = (TextView) findViewById(R.id.borrow_duration);
		tv_borrow_type = (TextView) findViewById(R.id.borrow_type);
		
		
		investor_capital = getIntent().getStringExtra("investor_capital");
		String borrow_money = getIntent().getStringExtra("borrow_money");
		String borrow_uname = getIntent().getStringExtra("borrow_uname");
		String borrow_interest_rate = getIntent().getStringExtra("borrow_interest_rate");
		String duration_type = getIntent().getStringExtra("duration_type");
		String borrow_duration = getIntent().getStringExtra("borrow_duration");
		borrow_name = getIntent().getStringExtra("borrow_name");
		String add_time = getIntent().getStringExtra("add_time");
		String deadline = getIntent().getStringExtra("deadline");
		String investor_interest = getIntent().getStringExtra("investor_interest");
		String borrow_status = getIntent().getStringExtra("borrow_status");
		String borrow_type = getIntent().getStringExtra("borrow_type");
		
		borrow_id = getIntent().getStringExtra("borrow_id");
		investor_uid = getIntent().getStringExtra("investor_uid");
		invest_time = getIntent().getStringExtra("invest_time");
		
		
		
		
		tv_borrow_name.setText(borrow_name);
		tv_borrow_money.setText(borrow_money);
		tv_borrow_uname.setText(borrow_uname);
		tv_borrow_interest_rate.setText(borrow_interest_rate);
		tv_investor_capital.setText(investor_capital);
		tv_investor_interest.setText(investor_interest);
		
		// add_time and deadline must be decimal strings of seconds since the epoch, since
		// timeStamp2Date passes them to Long.parseLong, which throws on null or non-numeric text.
		tv_add_time.setText(timeStamp2Date(add_time));
		tv_deadline.setText(timeStamp2Date(deadline));

		
		// Only the exact value "day" gets the day suffix; any other duration_type, null included,
		// gets the month suffix, so borrow_duration "3" with "month" shows "3月".
		if ("day".equals(duration_type)) {
			
			tv_borrow_duration.setText(borrow_duration+"天");
			
		}else{
			
			tv_borrow_duration.setText(borrow_duration+"月");
		}
		
		// Codes 5, 8 and 9 all show the completed label and 4 shows the repaying label. Every
		// other value, including null, falls through to the bidding label.
		if ("5".equals(borrow_status)||"8".equals(borrow_status)||"9".equals(borrow_status)) {

			tv_borrow_status.setText("已完成");
		}else if ("4".equals(borrow_status)) {
			
			tv_borrow_status.setText("还款中");
		}else {

			tv_borrow_status.setText("竞标中");
		}

		// Only "1" maps to the one-time repayment label; every other value, null included, shows
		// the monthly-return label.
		if ("1".equals(borrow_type)) {
			
			tv_borrow_type.setText("一次性还款");
		} else {

			tv_borrow_type.setText("每月反收益");
		}
		
		bmpd = (Button) findViewById(R.id.bmpd);
		bmpd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Forwards the same keys this screen received, so the plan screen starts from the
				// values this one was given.
				Intent ii = new Intent(Investmentdetails.this,BackmoneyPlandetails.class);
				ii.putExtra("borrow_id", borrow_id);
				ii.putExtra("investor_uid", investor_uid);
				ii.putExtra("invest_time", invest_time);
				ii.putExtra("borrow_name", borrow_name);
				ii.putExtra("investor_capital", investor_capital);
				startActivity(ii);
				
			}
		});

	};

	/**
	 * Treats the input as seconds and multiplies by 1000 for the millisecond Date constructor, so
	 * "60" becomes 60000 ms. It formats in the device's default time zone, and a new formatter is
	 * built on each call.
	 */
	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date date = new Date(Long.parseLong(timeStamp) * 1000L);
		return sdf.format(date);
	}
}
