/*
 * Collects a contact number and feedback text and posts them to the suggestion endpoint. Tapping
 * submit shows a progress dialog and calls getNet, and every callback path dismisses that dialog.
 * A response with err_no "0" shows a thank-you toast and closes the screen; any other err_no shows
 * the server's err_msg.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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

public class Feedback extends Activity {

	private LinearLayout btnreturn;
	private Button submit;
	private ProgressDialog mpro;
	private EditText mobile ,feed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// The new_views element of the shared layout is hidden on this screen.
		findViewById(R.id.new_views).setVisibility(View.GONE);
		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both cancelable flags are false, so the dialog blocks back presses and outside
				// taps until a callback dismisses it.
				mpro = ProgressDialog.show(Feedback.this, null, "正在提交...",
						false, false);
				getNet();
			}
		});
		mobile = (EditText) findViewById(R.id.mobilenub);
		feed = (EditText) findViewById(R.id.feed);
	}

	protected void getNet() {
		RequestParams params = new RequestParams();
		// The contact number goes in the "message" field and the feedback text in "suggestion";
		// neither is checked for emptiness before sending.
		params.addBodyParameter("message", mobile.getText().toString().trim());
		params.addBodyParameter("suggestion", feed.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.lender.example/iapi/index/suggestion", params,
				new RequestCallBack<String>() {
					@SuppressLint("ShowToast")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(responseInfo.result, "LENDAPPI");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
							Log.e("LENDAPPI", responseInfo.result.toString());
						} catch (JSONException e) {
							// An unparseable response shows the generic network-failure string and
							// dismisses the dialog before returning, so the screen is not left
							// blocked.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), getString(R.string.net_fail_info),
									Toast.LENGTH_SHORT).show();
							mpro.dismiss();
							return;
						}
						String err_no = jo.optString("err_no");
						String err_msg = jo.optString("err_msg");

						if ("0".equals(err_no)) {

							Toast.makeText(getApplicationContext(), "提交成功,感谢您的反馈",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), err_msg,
									Toast.LENGTH_SHORT).show();
						}
						// Dismissed on both the success and the error path; on success, finish()
						// has already been requested.
						mpro.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure or timeout shows a timeout toast and releases the
						// dialog.
						Log.e("YYYYY", msg);
						Toast.makeText(getApplicationContext(), "提交超时",
								Toast.LENGTH_SHORT).show();
						mpro.dismiss();
					}
				});
	}
}
