/*
 * A two-step screen for binding a new phone number. The first button asks the server to text a
 * code to the number typed in, and it starts a 60-second countdown. The next button sends the
 * number and code for checking. When the check passes, the new number is saved to preferences and
 * to AppConfig, and the page closes. Both requests go through getNet, which reads the current
 * contents of both input fields.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.constants.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 更换手机号第二步：给新手机号发验证码，验证通过后绑定新手机号
 */
public class Realphone2 extends Activity {
	private EditText newphone, verify;
	private CheckCodeTimer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realphone2);

		findViewById(R.id.backk).setOnClickListener(new BackClickListener(this));
		newphone = (EditText) findViewById(R.id.newphone);
		verify = (EditText) findViewById(R.id.verify);
		Button btn = (Button) findViewById(R.id.btn);
		// The countdown runs for 60000 ms in 1000 ms ticks, so the button counts down for 60
		// seconds.
		time = new CheckCodeTimer(btn, 60000, 1000);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A successful send needs no handling here, so onAnswer is empty.
				getNet("Sendverify/send_validate", new ErrNoCallback(Realphone2.this) {
					@Override
					void onAnswer(JSONObject jo) {
					}
				});
				// The countdown starts as soon as the request is sent. It does not wait for the
				// reply, so it runs even if sending fails.
				time.start();
			}
		});

		findViewById(R.id.btnnext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNet("member/validatephone2", new ErrNoCallback(Realphone2.this) {
					@Override
					void onAnswer(JSONObject jo) {
						// The number is read again when the reply arrives, so anything typed while
						// the request was pending is what gets saved.
						String phone = newphone.getText().toString().trim();
						// The number is written to the savelogin preferences so it is still there
						// after a restart. AppConfig is updated so running code sees it at once.
						getSharedPreferences("savelogin", Context.MODE_PRIVATE).edit().putString("user_phone", phone).commit();
						AppConfig.userPhone = phone;
						Toast.makeText(getApplicationContext(), jo.getString("err_msg"), Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its ticks from touching the button after the page is gone.
		time.cancel();
		super.onDestroy();
	}

	/* 用户、设备标识、新手机号和验证码 */
	protected void getNet(String path, ErrNoCallback callBack) {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", getSharedPreferences("savelogin", Context.MODE_PRIVATE).getString("uid", ""));
		// The token field carries the device ID that TelephonyManager returns.
		params.addBodyParameter("token", TelephonyMgr.getDeviceId());
		// Both requests post the same four fields. The send step also includes the code field,
		// which may still be empty. The uid falls back to an empty string when nothing has been
		// saved.
		params.addBodyParameter("cellphone", newphone.getText().toString().trim());
		params.addBodyParameter("verify", verify.getText().toString().trim());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/" + path, params, callBack);
	}
}
