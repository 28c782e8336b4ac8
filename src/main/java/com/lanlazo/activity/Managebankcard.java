/*
 * Shows the user's bound bank card, or an add-card entry when none is bound. onCreate puts up a
 * loading dialog that cannot be cancelled, then calls getNet2. getNet2 posts the stored uid and
 * the phone's device ID. Its callback fills the static fields, reveals either the add-card row or
 * the card panel with a masked number, and dismisses the dialog. The add-card click then depends
 * on real_name having been filled by that callback, and the modify button hands off to
 * ModifyBankinformation.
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
import android.view.View.OnClickListener;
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

/**
 * 管理银行卡
 *
 */
public class Managebankcard extends Activity {

	/**
	 * Static, so these values outlive this activity; they are written only by getNet2's success
	 * callback and stay null until it runs.
	 */
	public static String bank_name;
	public static String bank_num;
	public static String bank_city;
	public static String real_name;
	
	private LinearLayout btnreturn;
	private LinearLayout addbankcard;
	private LinearLayout bankcard;
	private TextView bankname;
	private TextView banknum;
	private TextView bankcity;
	private TextView realname;
	private Button btnnext;
	private ProgressDialog mpro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managebankcard);
		findViewById(R.id.new_views).setVisibility(View.GONE);
		// The last argument makes the dialog non-cancelable, so every branch of getNet2's callback
		// must dismiss it or the screen stays blocked.
		mpro=ProgressDialog.show (this,  null, "正在加载...", false, false); 
		// The callback uses bankname, banknum and addbankcard, which are assigned further down, so
		// it relies on being delivered after onCreate has finished.
		getNet2();
		btnreturn =(LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bankname = (TextView) findViewById(R.id.bankname);
		banknum = (TextView) findViewById(R.id.banknum);
		bankcity = (TextView) findViewById(R.id.bankaddress);
		realname = (TextView) findViewById(R.id.username);		
		addbankcard = (LinearLayout) findViewById(R.id.addbankcard);
		
		addbankcard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "".equals is null-safe: before the callback has filled real_name, a tap takes
				// the else branch; optString gives "" when the key is absent, which routes to
				// Realname.
				if("".equals(real_name)){
					Toast.makeText(getApplicationContext(), "您还未进行实名认证", Toast.LENGTH_SHORT).show();
					Intent i =new Intent(Managebankcard.this,Realname.class);
					startActivity(i);
				}else{
					Intent i =new Intent(Managebankcard.this,BankinformationActivity.class);
					startActivity(i);
				}
			}
		});
	}
	
	//获取绑卡信息
	protected void getNet2() {
		TelephonyManager TelephonyMgr = (TelephonyManager)
				this.getSystemService(this.TELEPHONY_SERVICE);
        String soleid= TelephonyMgr.getDeviceId();
		SharedPreferences myprefs = this.getSharedPreferences("savelogin", MODE_PRIVATE);
		// uid falls back to "" when nothing is stored under "savelogin", and that empty value is
		// posted as is.
		String id = myprefs.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
	    http.send(HttpRequest.HttpMethod.POST,
			    "https://t.lender.example/iapi/member/payment",
			    params,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);		  					
							// getJSONObject throws when "info" is missing or not an object; the
							// catch then only dismisses the dialog, so both panels stay hidden.
							JSONObject dataObject = jo.getJSONObject("info");
							bank_name = dataObject.optString("bank_name");
							bank_num = dataObject.optString("bank_num");
							bank_city = dataObject.optString("bank_city");
							real_name = dataObject.optString("real_name");
							bankcard = (LinearLayout) findViewById(R.id.bankcard);
							btnnext = (Button) findViewById(R.id.btnnext);							
							// optString turns a JSON null into the text "null", which is the case
							// this branch treats as no bound card.
							if("null".equals(bank_name)){
								addbankcard.setVisibility(View.VISIBLE);
							}else{
								bankcard.setVisibility(View.VISIBLE);
								btnnext.setVisibility(View.VISIBLE);
								bankname.setText(bank_name);
								bankcity.setText(bank_city);
								realname.setText(real_name);
								String str = bank_num;
								// Masks the middle digits: a 19-digit number like
								// 6222021234567890123 has indexes 4 to 14 starred, giving
								// 6222***********0123; 12 to 16 digits take the next branch, and
								// 11 or fewer leave banknum's text unchanged.
								if(bank_num.length()>16){
									// The loop body runs exactly once and leaves through break.
									for (int cc = 0; cc == 0; ) {
										char[] ch = str.toCharArray();
										ch[4] = '*';
										ch[5] = '*';
										ch[6] = '*';
										ch[7] = '*';
										ch[8] = '*';
										ch[9] = '*';
										ch[10] = '*';
										ch[11] = '*';
										ch[12] = '*';
										ch[13] = '*';
										ch[14] = '*';
									String bc = String.valueOf(ch);
									banknum.setText(bc);
									break;
								}
								}else if(bank_num.length()>11){
									for (int cc = 0; cc == 0;) {
										char[] ch = str.toCharArray();
										ch[4] = '*';
										ch[5] = '*';
										ch[6] = '*';
										ch[7] = '*';
										ch[8] = '*';
										ch[9] = '*';
										ch[10] = '*';
										ch[11] = '*';
									String bc = String.valueOf(ch);
									banknum.setText(bc);
									break;
									}
								}
								}
							mpro.dismiss();
							// The listener is attached only after a parsed response. This screen
							// finishes because ModifyBankinformation's back button and successful
							// submit start a fresh Managebankcard.
							btnnext.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(Managebankcard.this,ModifyBankinformation.class);
									startActivity(i);
									finish();
								}
							});
						} catch (JSONException e1) {
							e1.printStackTrace();
							mpro.dismiss();
						}
			        }

		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	Log.e("YYYYY",msg);
		        	// On a network failure only the dialog is closed, and both the card panel and
		        	// the add row stay hidden.
		        	mpro.dismiss();
		        }
			});
	}
}
