/*
 * Sets a pay password. The next button calls getNet with no local check, which posts both password
 * fields, the saved uid and the device id as the token. When the reply has err_no "0", a key is
 * written to the "savelogin" preferences and the screen closes; otherwise the server's err_msg is
 * shown.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

public class Paypwd extends Activity {

	private LinearLayout btnreturn;
	private EditText paypwd,paypwd2;
	private Button btnnext;
    /**
     * Filled from result.user_pass2 in the reply. It stays unchanged when "result" is missing.
     */
    String pay_pwd ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd);
		
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//初始化控件
		paypwd = (EditText) findViewById(R.id.paypwd);
		paypwd2 = (EditText) findViewById(R.id.paypwd2);
		btnnext = (Button) findViewById(R.id.btnnext);
		//按钮点击事件
		btnnext.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The two fields are not compared here; both are sent as user_pass2 and user_pass3
				// for the server to check.
				getNet();
			}
		});
	}
	
	/**
	 * 请求设置支付密码网络
	 */
	protected void getNet() {
		//获取手机唯一标识
		TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 // The device id is sent as the "token" parameter.
		 String soleid = TelephonyMgr.getDeviceId();
		//获取sp
		SharedPreferences notePrefs = getSharedPreferences("savelogin",Activity.MODE_PRIVATE);
		String id = notePrefs.getString("uid","");
		//请求网络
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",id);
		params.addBodyParameter("token",soleid);
		params.addBodyParameter("user_pass2",paypwd.getText().toString().trim());
		params.addBodyParameter("user_pass3",paypwd2.getText().toString().trim());
		//1.发送请求，创建client
		HttpUtils http = new HttpUtils();
		//2.创建请求方法
		http.send(HttpRequest.HttpMethod.POST,"https://t.lending.example/iapi/Findpass/setpaypwd", params, new RequestCallBack<String>() {
			//回调成功后的方法
			@SuppressLint("ShowToast") 
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseInfo.result);
					// If "result" is missing, the exception comes after jo is set, so the err_no
					// check below still runs. Only a body that is not JSON returns early.
					JSONObject result = jo.getJSONObject("result");
					 pay_pwd = result.optString("user_pass2");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				//返回内容不是JSON时不再处理
				if (jo == null) {
					return;
				}
				String err_no = jo.optString("err_no");
				String err_msg = jo.optString("err_msg");
				if ("0".equals(err_no)) {
					/*存*/
					// 1. 创建sp
					SharedPreferences share = getSharedPreferences("savelogin",Activity.MODE_PRIVATE);
					// 2.创建 Editor
					SharedPreferences.Editor editor = share.edit();
					// 3.存入数据
					editor.putString("user_pass2", "paypwd");
					// 4.提交数据
					editor.commit();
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
