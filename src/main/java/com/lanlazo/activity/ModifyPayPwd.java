/*
 * Lets a logged-in user change their pay password. The next button first checks that the two
 * new-password fields match after trimming, and only then calls getNet. getNet posts the old and
 * new password with the uid saved in the "savelogin" preferences and the device id as the token.
 * If the reply has err_no "0", the security settings screen opens and this one closes; otherwise
 * the server's err_msg is shown. The forgot link opens FindPpwd and keeps this screen on the
 * stack.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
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

public class ModifyPayPwd extends Activity {
	private LinearLayout btnreturn,forgetpaypwd;
	private EditText beforepwd,newpwd,newpwd2;
	private Button btnnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypaypwd);
		
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//初始化控件
		beforepwd = (EditText) findViewById(R.id.beforepwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		newpwd2 = (EditText) findViewById(R.id.newpwd2);
		btnnext = (Button) findViewById(R.id.btnnext);
		forgetpaypwd = (LinearLayout) findViewById(R.id.forgetpaypwd);
		
		//按钮点击事件
		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed before comparing, so "1234 " matches "1234". Two empty
				// fields also match and go on to the request.
				if(newpwd.getText().toString().trim().equals(newpwd2.getText().toString().trim())){			
					getNet();
				}else{
					Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//忘记支付密码
		forgetpaypwd.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//忘记支付密码界面跳转
				Intent ii =new Intent(ModifyPayPwd.this,FindPpwd.class);
				startActivity(ii);
	
			}
		});
	}
	
	/**
	 * 请求修改支付密码网络
	 */
	protected void getNet() {
		//获取手机唯一标识
		TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 // The device id read here is sent below as the "token" parameter.
		 String soleid = TelephonyMgr.getDeviceId();
		//获取sp
		SharedPreferences notePrefs = getSharedPreferences("savelogin",Activity.MODE_PRIVATE);
		// If no login is saved, the default "" is used and the request goes out with an empty uid.
		String id = notePrefs.getString("uid","");
		//请求网络
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",id);
		params.addBodyParameter("token",soleid);
		params.addBodyParameter("user_pass2",beforepwd.getText().toString().trim());
		// Only the first new-password field is sent; the confirmation field is used only for the
		// local check.
		params.addBodyParameter("newpwd",newpwd.getText().toString().trim());
		//1.发送请求，创建client
		HttpUtils http = new HttpUtils();
		//2.创建请求方法
		http.send(HttpRequest.HttpMethod.POST,"https://t.lending.example/iapi/Findpass/changepass2", params, new RequestCallBack<String>() {
			//回调成功后的方法
			@SuppressLint("ShowToast") 
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jo = null;
				Log.e(responseInfo.result, "FUTONGDAII");
				try {
					jo = new JSONObject(responseInfo.result);
					// This only checks that "result" exists. If it is missing, the exception comes
					// after jo is set, so the err_no check below still runs. Only a body that is
					// not JSON leaves jo null.
					jo.getJSONObject("result");
					Log.e("FUTONGDAII", responseInfo.result.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				//返回内容不是JSON时不再处理
				if (jo == null) {
					return;
				}
				String err_no = jo.optString("err_no");
				String err_msg = jo.optString("err_msg");
				// optString gives "" for a missing key, so a reply without err_no goes to the
				// toast branch.
				if ("0".equals(err_no)) {
					//改变密码成功界面跳转
					Intent ii =new Intent(ModifyPayPwd.this,SecuritysettingsActivity.class);
					startActivity(ii);
					// finish() after starting the new screen, so back does not return to this
					// form.
					finish();
				} else 
				{
					Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT).show();
				}
			}
			//回调失败后的方法
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("YYYYY",msg);
				// Any network failure shows the same fixed toast; the message is only logged.
				Toast.makeText(getApplicationContext(), "11111111", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
