/*
 * Collects a new password and its confirmation, then posts both together with the reset id that
 * the launching Intent carries as the "userpassid" extra. A server err_no of "0" opens the
 * security settings screen and closes this one. Any other err_no shows the server's err_msg and
 * leaves the form as it is. The return control goes back to FindPpwd instead.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class SetNewPpwd extends Activity{
	private LinearLayout btnreturn;
	private Button btnnext;
	private EditText pwd,pwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewppwd);
		
		btnreturn=(LinearLayout)findViewById(R.id.btnreturn);
		btnnext=(Button)findViewById(R.id.btnnext);
		pwd=(EditText)findViewById(R.id.npwd);
		pwd2=(EditText)findViewById(R.id.npwd2);
		
		btnreturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back starts FindPpwd explicitly and finishes this screen, so the two screens are
				// not both kept on the back stack.
				Intent ii = new  Intent(SetNewPpwd.this,FindPpwd.class);
				startActivity(ii);
				finish();
			}
		});
		
		btnnext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNet2();
			}
		});
		
	}

	
	protected void getNet2() {
		// The reset id is read when the button is pressed rather than in onCreate, and
		// getStringExtra gives null if the launching Intent lacks the extra.
		String userpassid=getIntent().getStringExtra("userpassid");
		RequestParams params = new RequestParams();
		// Both entries are trimmed and sent without being compared here, so any mismatch is
		// reported only through the server's err_msg.
		params.addBodyParameter("user_pass2", pwd.getText().toString().trim());// 新密码
		params.addBodyParameter("newpwd", pwd2.getText().toString().trim());//确认密码
		params.addBodyParameter("user_pass_id", userpassid);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://t.service.example/iapi/Findpass/findpa2", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("LANLAZO", responseInfo.result);
						JSONObject jo = null;
						try {
							// A body that is not JSON leaves jo null, and the callback then
							// returns without any message.
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jo == null) {
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						// Only err_no "0" counts as success. The toast uses the application
						// context so it can still show after finish() closes this activity.
						if("0".equals(err_no)){
							Intent ii = new Intent(SetNewPpwd.this,SecuritysettingsActivity.class);
							startActivity(ii);
							Toast.makeText(getApplicationContext(), err_msg,
									Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(getApplicationContext(), err_msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
