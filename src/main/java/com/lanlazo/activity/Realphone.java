/*
 * Checks the phone number passed in as the "phonenum2" extra with a verification code. btn calls
 * getNet, which asks the server to send a code to that number, and at once starts a 60-second
 * TimeCount that keeps btn unclickable while it counts down. btnnext calls getNet2, which posts
 * the entered code; when err_no is "0" it opens Realphone2 and closes this screen. Both requests
 * carry the saved uid and the device id as token.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Realphone extends Activity {
	private Button btn, btnnext;
	private TimeCount time;
	private LinearLayout btnreturn;
	private EditText verify;
	private TextView nowphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realphone);

		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Realphone.this.finish();

			}
		});

		verify = (EditText) findViewById(R.id.verify);
		nowphone = (TextView) findViewById(R.id.nowphone);
		btnnext = (Button) findViewById(R.id.btnnext);

		// The number is only displayed here, and both requests read it back from nowphone rather
		// than from the intent.
		String phonenum = getIntent().getStringExtra("phonenum2");
		nowphone.setText(phonenum);
		time = new TimeCount(60000, 1000);

		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNet();

				// The countdown starts as soon as the request is sent, whether or not the server
				// accepts it; setClickable(false) on each tick is what blocks further taps.
				time.start();

			}
		});

		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNet2();

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching btn after the activity is gone; time is
		// always set here because onCreate creates it.
		time.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the idle label and lets the user request a new code.
			btn.setText("点击获取验证码");
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn.setClickable(false);
			// Example: with 42,500 ms left, integer division gives 42 and the label reads
			// "42秒后重新获取".
			btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences share = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		String id = share.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("cellphone", nowphone.getText().toString().trim());

		Log.e(nowphone.getText().toString().trim(), "LENDAPP");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/Sendverify/send_validate", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e(responseInfo.result, "LENDAPP");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
						String err_no = jo.optString("err_no");
						String err_msg = jo.optString("err_msg");
				
						// Success is silent: only a non-"0" err_no produces a toast, and a network
						// failure, handled by the empty onFailure, shows nothing.
						if (!"0".equals(err_no)) {
							Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	protected void getNet2() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences share = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		String id = share.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("cellphone", nowphone.getText().toString().trim());
		// The typed code is sent with the same uid, token and number that getNet used for the send
		// request.
		params.addBodyParameter("verify", verify.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/member/validatephone1", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e("LENDAPP", responseInfo.result);
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						if ("0".equals(err_no)) {
							// On success the flow moves to Realphone2 and this screen is finished,
							// so going back from there skips it.
							Intent ii = new Intent(Realphone.this, Realphone2.class);
							startActivity(ii);
							Realphone.this.finish();
						} else {
							// Any other err_no, including a missing one, shows err_msg and leaves
							// the screen open for another try.
							Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

}
