/*
 * Runs the first step of password recovery: the user enters a mobile number, asks for an SMS
 * verification code, then sends the number and code to the server. Tapping the code button posts
 * the number through getNet and starts a 60-second TimeCount that keeps the button disabled while
 * it shows the seconds left. Tapping next checks that both fields are non-blank and calls getNet2.
 * If err_no is "0", the returned user_pass_id goes to SetNewPpwd and this screen closes. Both
 * requests are asynchronous xUtils HttpUtils posts, and their callbacks only show toasts or
 * navigate.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPpwd extends Activity {

	private LinearLayout btnreturn;
	private EditText mobilenub;
	private EditText verify;
	private Button btnnext;
	private Button btn;
	/**
	 * One countdown shared by every tap of the code button; it is built once in onCreate and
	 * restarted by each tap.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findppwd);
		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnnext = (Button) findViewById(R.id.btnnext);
		mobilenub = (EditText) findViewById(R.id.mobilenub);
		verify = (EditText) findViewById(R.id.verify);

		btnreturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				FindPpwd.this.finish();
			}
		});
		btnnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both checks use trimmed text, so a field holding only spaces counts as empty;
				// the number is checked first, so each tap shows at most one toast.
				if ("".equals(mobilenub.getText().toString().trim())) {
					Toast.makeText(FindPpwd.this.getApplicationContext(),
							"手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(verify.getText().toString().trim())) {
					Toast.makeText(FindPpwd.this.getApplicationContext(),
							"验证码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					getNet2();

				}
			}
		});
		// 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59
		// seconds until onFinish restores the original text.
		time = new TimeCount(60000, 1000);
		btn = (Button) findViewById(R.id.btn);

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getNet returns at once because the send is asynchronous, so the countdown starts
				// before any server answer arrives.
				if (mobilenub.length() > 0) {
					getNet();
					time.start();

				} else {
					Toast.makeText(FindPpwd.this.getApplicationContext(),
							"手机不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Posts the number to the endpoint that sends the code; the outcome appears only as a toast in
	 * the callback.
	 */
	protected void getNet() {
		RequestParams params = new RequestParams();

		// This endpoint takes the number under the key cellphone, while findpass2 takes it under
		// mobile.
		params.addBodyParameter("cellphone", mobilenub.getText().toString()
				.trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST,
				"https://api.example/iapi/Sendverify/send_findpwd", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e("EXAMPLEAPP", responseInfo.result);
						JSONObject jo = null;
						// A body that is not valid JSON is dropped with only a stack trace, and
						// the screen stays as it is.
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {

							e1.printStackTrace();
							return;
						}
						// optString gives an empty string for a missing key, so a reply without
						// err_no goes to the else branch and shows err_msg, which may also be
						// empty.
						String err_no = jo.optString("err_no");
						String err_msg = jo.optString("err_msg");

						if ("0".equals(err_no)) {
							Toast.makeText(FindPpwd.this.getApplicationContext(),
									"成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FindPpwd.this.getApplicationContext(),err_msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * Sends the number and the typed code; success moves on to SetNewPpwd, and any other reply
	 * shows the server's message.
	 */
	protected void getNet2() {

		RequestParams params = new RequestParams();

		// Sends the same trimmed number that getNet used, plus the trimmed code.
		params.addBodyParameter("mobile", mobilenub.getText().toString().trim());
		params.addBodyParameter("verify", verify.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST,
				"https://api.example/iapi/Findpass/findpass2", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// the response carries the password reset id, so its body is not logged
						Log.e("EXAMPLEAPP", "findpass2 response received");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {

							e1.printStackTrace();
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						String user_pass_id = jo.optString("user_pass_id");
						// On err_no "0" the reset id is passed under the extra key userpassid, and
						// finish() removes this screen so it is not left under SetNewPpwd.
						if ("0".equals(err_no)) {
							Intent ii = new Intent(FindPpwd.this,
									SetNewPpwd.class);
							ii.putExtra("userpassid", user_pass_id);
							startActivity(ii);
							finish();

						} else {
							Toast.makeText(FindPpwd.this.getApplicationContext(),
									err_msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * Declared as an inner class so its callbacks can change the activity's btn field directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			btn.setText("获取验证码");
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is switched off again on every tick; the label uses integer division,
			// so 42500 ms left shows 42.
			btn.setClickable(false);
			btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

}
