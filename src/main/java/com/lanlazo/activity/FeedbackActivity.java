/*
 * Feedback form whose submit button posts the message text and a contact value to the server. The
 * request carries an md5str built from pkey plus the trimmed contact value. A "0000" reply shows
 * the server message and closes the screen, "1111" shows the message and stays, and other codes do
 * nothing visible. The fields are not checked before sending, so empty values go to the server as
 * they are.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：意见反馈页面
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
	@ViewInject(R.id.et_phone)
	EditText phoneEdit;
	@ViewInject(R.id.et_feed)
	EditText feedbackEdit;
	@ViewInject(R.id.tv_submit)
	private TextView submitText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(FeedbackActivity.this);
		// Hides the old_views part of the layout, leaving the injected fields and the title bar
		// set by setTitleBar.
		findViewById(R.id.old_views).setVisibility(View.GONE);
		setTitleBar(FeedbackActivity.this, "意见反馈");
		submitText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitFeedback();
			}
		});

	}

	protected void submitFeedback() {
		RequestParams params = new RequestParams();
		// The message is sent untrimmed, while the contact value is trimmed here and in the
		// digest.
		params.addBodyParameter("message", feedbackEdit.getText().toString());
		params.addBodyParameter("contactInfo", phoneEdit.getText().toString().trim());
		// md5str 加密数据验证
		String md5str = Md5Algorithm.MD5(AppConfig.pkey + phoneEdit.getText().toString().trim());
		// The digest depends on the contact value only, so the message text is not part of it.
		params.addBodyParameter("md5str", md5str);

		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppConfig.cookieStore);

		http.send(HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.feedback), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// No progress dialog is shown on this screen, so this toast is the only
						// sign that the request failed.
						ToastUtils.show(FeedbackActivity.this, "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String str = arg0.result;
						try {
							JSONObject obj = new JSONObject(str);
							// Codes other than "0000" and "1111" fall through silently, and a body
							// that isn't JSON is only printed.
							if (obj.optString("retCode").equals("0000")) {
								ToastUtils.show(getApplicationContext(), obj.optString("retMessage"));
								finish();
							} else if (obj.optString("retCode").equals("1111")) {
								ToastUtils.show(getApplicationContext(), obj.optString("retMessage"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

}
