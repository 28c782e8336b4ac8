/*
 * Collects a real name and an ID number and submits them for identity checking. The back button
 * finishes the screen, btnjump opens LoginActivity and finishes, and confirm calls getNet. getNet
 * posts the stored uid, the device id as token and both trimmed fields. When the server answers
 * err_no "0", the name is saved to "savelogin" under "real_name" and the screen closes; otherwise
 * the server's err_msg is toasted.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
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

public class Realname extends Activity {
	private Button btnjump;
	private LinearLayout btnreturn;
	private EditText realname, idcard;
	private Button confirm;
	private String real_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		// Hides the new_views part of the layout on this screen.
		findViewById(R.id.new_views).setVisibility(View.GONE);

		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Realname.this.finish();
			}
		});

		btnjump = (Button) findViewById(R.id.btnjump);
		btnjump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ii = new Intent(Realname.this, LoginActivity.class);
				startActivity(ii);
				// Finishing here keeps this screen out of the back stack once the user moves on to
				// login.
				Realname.this.finish();
			}
		});

		realname = (EditText) findViewById(R.id.realname);
		idcard = (EditText) findViewById(R.id.idcard);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getNet();
			}
		});

	}

	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is sent as the token field, next to the uid saved under "uid" in
		// "savelogin"; an empty string is sent when no uid was saved.
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences share = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		String id = share.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("realname", realname.getText().toString().trim());
		params.addBodyParameter("idcard", idcard.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/member/idcheck", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e(responseInfo.result, "LENDAPP");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {
							e1.printStackTrace();
							// A body that is not JSON ends the callback with only a stack trace,
							// so the user sees no message.
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						if ("0".equals(err_no)) {

							SharedPreferences share = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = share.edit();
							// The name is read again from the field and written to the same
							// preferences file the uid came from; commit finishes the write before
							// the toast and finish.
							edit.putString("real_name", realname.getText().toString().trim());
							edit.commit();

							Toast.makeText(getApplicationContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
							Realname.this.finish();
						} else {
							// Any err_no other than "0", including a missing one, shows the
							// server's err_msg, which may be empty.
							Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Log.e("YYYYY", msg);
						Toast.makeText(getApplicationContext(), "11111111", Toast.LENGTH_SHORT).show();
					}
				});

	}

}
