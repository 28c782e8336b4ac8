/*
 * First step of resetting the login password: the user enters a phone number, requests an SMS code
 * and submits the code for checking. Views are looked up by hand after setContentView, and each
 * button's listener checks its inputs before making a POST. Once the code is accepted,
 * SetNewLpwdActivity opens with the phone number and this screen closes. Pressing back instead
 * clears the saved uid and returns to the login screen.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class FindLpwdActivity extends BaseActivity {
	private LinearLayout returnLayout;
	private Button nextButton;
	Button codeButton;
	EditText mobileEdit;
	EditText verifyEdit;
	/**
	 * Created with this activity and a 60000 ms span with 1000 ms ticks; start() is called on
	 * every code request.
	 */
	CodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findlpwd);
		// Hides the layout's btnnext; tv_next is the button that is actually wired up.
		findViewById(R.id.btnnext).setVisibility(View.GONE);

		returnLayout = (LinearLayout) findViewById(R.id.btnreturn);
		nextButton = (Button) findViewById(R.id.tv_next);
		mobileEdit = (EditText) findViewById(R.id.mobilenub);
		verifyEdit = (EditText) findViewById(R.id.verify);
		returnLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both checks only reject empty input after trimming; the phone format isn't
				// checked here.
				if (mobileEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.show(FindLpwdActivity.this, "请输入手机号");
					return;
				}
				if (verifyEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.show(FindLpwdActivity.this, "请输入验证码");
					return;
				}
				verifyCode();
			}
		});

		countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
		codeButton = (Button) findViewById(R.id.btn);
		codeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mobileEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.show(FindLpwdActivity.this, "请输入手机号");
					return;
				}
				// The timer is started before the request, so it runs whatever the request
				// returns.
				countDownTimer.start();
				requestCode();
			}
		});

	}

	protected void requestCode() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cellphone", mobileEdit.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		// No cookie store is set on this client, so these requests don't send the session cookies
		// that other screens send.
		http.send(HttpMethod.POST, getResources().getString(R.string.net_normal) + getString(R.string.get_code), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(FindLpwdActivity.this, "网络异常");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String str = arg0.result;
						try {
							JSONObject obj = new JSONObject(str);
							// "0000" and "1111" only show the server message; any other code shows
							// it and also closes the screen.
							if (obj.optString("retCode").equals("0000")) {
								ToastUtils.show(FindLpwdActivity.this, obj.optString("retMessage"));
							} else if (obj.optString("retCode").equals("1111")) {
								ToastUtils.show(FindLpwdActivity.this, obj.optString("retMessage"));
							} else {
								ToastUtils.show(FindLpwdActivity.this, obj.optString("retMessage"));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	protected void verifyCode() {
		RequestParams params = new RequestParams();
		// Sends the trimmed phone as "mobile" and the code as "verify", the field names the check
		// endpoint expects.
		params.addBodyParameter("mobile", mobileEdit.getText().toString().trim());
		params.addBodyParameter("verify", verifyEdit.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST,
				getResources().getString(R.string.net_normal) + getString(R.string.decide_code),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(FindLpwdActivity.this, "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String str = arg0.result;
						try {
							JSONObject obj = new JSONObject(str);
							if (obj.optString("retCode").equals("0000")) {
								Intent intent = new Intent(FindLpwdActivity.this, SetNewLpwdActivity.class);
								// The trimmed phone number is passed on under the "userpassid" key
								// for the next step.
								intent.putExtra("userpassid", mobileEdit.getText().toString().trim());
								startActivity(intent);
								finish();
							} else if (obj.optString("retCode").equals("1111")) {
								ToastUtils.show(FindLpwdActivity.this, obj.optString("retMessage"));
							} else {
								ToastUtils.show(FindLpwdActivity.this, obj.optString("retMessage"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action is handled, so a single press runs this once. commit() removes the
		// saved uid synchronously before login opens, and returning true stops the default back
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			SharedPreferences preferences = getSharedPreferences("savelogin", MODE_PRIVATE);
			preferences.edit().remove("uid").commit();
			startActivity(new Intent(FindLpwdActivity.this, LoginActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
