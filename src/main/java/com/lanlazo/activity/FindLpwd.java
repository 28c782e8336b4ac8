/*
 * First step of password recovery: the user requests an SMS code for a phone number, then submits
 * the number together with the received code. The code button calls getNet and starts a 60-second
 * TimeCount, which disables the button and shows the seconds left. The next button checks both
 * fields and calls getNet2; on err_no "0" it opens SetNewLpwdActivity carrying the server's
 * user_pass_id and closes this screen. onDestroy cancels the timer so its callbacks stop touching
 * the button once the activity is gone.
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
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FindLpwd extends Activity {

	private LinearLayout btnreturn;
	private Button btnnext, btn;
	private EditText mobilenub, verify;
	private  TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findlpwd);
		findViewById(R.id.tv_next).setVisibility(View.GONE);
		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnnext = (Button) findViewById(R.id.btnnext);
		mobilenub = (EditText) findViewById(R.id.mobilenub);
		verify = (EditText) findViewById(R.id.verify);
		
		btnreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back explicitly reopens LoginActivity rather than relying on the back
				// stack.
				Intent ii = new Intent(FindLpwd.this,LoginActivity.class);
				startActivity(ii);
				finish();
			}
		});
		btnnext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so whitespace-only input counts as empty.
				if ("".equals(mobilenub.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(verify.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					getNet2();
				}
			}
		});
		// 60000 ms in total with a 1000 ms interval gives roughly one tick per second.
		time = new TimeCount(60000, 1000);

		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the untrimmed length, so any character at all allows the request. The
				// countdown starts as soon as the request is sent, whether or not it later
				// succeeds.
				if(mobilenub.length()>0){
					getNet();
					time.start();
				}else {
					Toast.makeText(getApplicationContext(), "手机不能为空", Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	protected void getNet() {
		RequestParams params = new RequestParams();
		// The code request names the number "cellphone", while getNet2 sends it as "mobile".
		params.addBodyParameter("cellphone", mobilenub.getText().toString()
				.trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.lender.example/iapi/Sendverify/send_findpwd", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(responseInfo.result, "LENDAPP");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
							// An unparseable reply is only logged, and the empty onFailure ignores
							// network errors, so the user sees nothing in either case.
							return;
						}
						String err_no = jo.optString("err_no");
						String err_msg = jo.optString("err_msg");

						if ("0".equals(err_no)) {
							Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	protected void getNet2() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobilenub.getText().toString()
				.trim());
		params.addBodyParameter("verify", verify.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.lender.example/iapi/Findpass/findpwd1", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("TENDAPP", responseInfo.result);
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);

						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						// user_pass_id is read before err_no is checked, but it is forwarded to
						// the next screen only on success.
						String user_pass_id = jo.optString("user_pass_id");
						if ("0".equals(err_no)) {
							Intent ii = new Intent(FindLpwd.this,SetNewLpwdActivity.class);
							ii.putExtra("userpassid", user_pass_id);
							startActivity(ii);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	/**
	 * Drives the code button from the countdown. Each tick keeps the button unclickable and shows
	 * the whole seconds left, e.g. 59500 ms remaining shows 59; onFinish restores the original
	 * label and makes the button clickable again.
	 */
	class TimeCount extends CountDownTimer {        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn.setText("获取验证码");
            btn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setClickable(false);
            btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
