/*
 * Shows one withdrawal record handed over by Withdrawrecords through Intent extras, and lets the
 * user send a backwithdraw request for it. onCreate copies the extras into the text views and
 * keeps only the record id in a field. The button shows a blocking progress dialog and then calls
 * getNet, which posts uid, a device-id token and that id with xUtils HttpUtils. A response with
 * err_no "0" reopens Withdrawrecords and closes this screen; any other outcome leaves the user
 * here.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class Withdrawdetails extends Activity{
	private LinearLayout btnreturn;
	private ProgressDialog mpro;
	private TextView tv_status,tv_withdraw_fee,tv_withdraw_money,tv_bank_name,tv_bank_num,tv_account_money;
	/**
	 * Record id from the "id" extra, kept as a field because getNet needs it later; the other
	 * extras are only displayed.
	 */
	private String id;
	private Button  backwithdraw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawdetails);
		btnreturn=(LinearLayout)findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_status=(TextView)findViewById(R.id.status);
		tv_withdraw_fee=(TextView)findViewById(R.id.withdraw_fee);
		tv_bank_name=(TextView)findViewById(R.id.bank_name);
		tv_bank_num=(TextView)findViewById(R.id.bank_num);
		tv_account_money=(TextView)findViewById(R.id.account_money);
		tv_withdraw_money=(TextView)findViewById(R.id.withdraw_money);
		backwithdraw=(Button)findViewById(R.id.backwithdraw);
		Intent i=getIntent();
		id=i.getStringExtra("id");
		String status=i.getStringExtra("status");
		String withdraw_fee=i.getStringExtra("withdraw_fee");
		String account_money=i.getStringExtra("account_money");
		String withdraw_money=i.getStringExtra("withdraw_money");
		String bank_num=i.getStringExtra("bank_num");
		String bank_name=i.getStringExtra("bank_name");
		tv_status.setText(status);
		tv_withdraw_fee.setText(withdraw_fee);
		tv_account_money.setText(account_money);
		tv_withdraw_money.setText(withdraw_money);
		tv_bank_num.setText(bank_num);
		tv_bank_name.setText(bank_name);
		backwithdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is non-cancelable and is assigned before getNet runs, because
				// onSuccess dismisses mpro without a null check.
				mpro = ProgressDialog.show(Withdrawdetails.this, null,"正在提交申请...", false, false);
				getNet();
			}
		});
	}
	
	
	protected void getNet(){
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
		// The device id serves as the token parameter and, with uid from the savelogin preferences
		// ("" if absent), identifies the caller.
		String soleid= TelephonyMgr.getDeviceId();
		SharedPreferences settings = this.getSharedPreferences("savelogin", MODE_PRIVATE);
		String uid=settings.getString("uid","");
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("id", id);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/member/backwithdraw", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("YYYYY", responseInfo.result);
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseInfo.result);
					String err_no=jo.optString("err_no");
					String err_msg=jo.optString("err_msg");
					// Only the string "0" counts as success. A missing err_no gives "" from
					// optString and falls to the toast, which shows err_msg, also "" if absent.
					if ("0".equals(err_no)) {
						// Starts a fresh Withdrawrecords so the log is fetched again, since
						// Withdrawrecords finished itself when it opened this screen.
						Intent ii=new Intent(Withdrawdetails.this,Withdrawrecords.class);
						startActivity(ii);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT).show();
					}
					// Runs after either branch; a body that is not JSON skips it and is dismissed
					// in the catch instead.
					mpro.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					mpro.dismiss();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("YYYYY", msg);
				if (mpro != null) {
					mpro.dismiss();
				}
			}
		});
	}
}
