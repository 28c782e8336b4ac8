/*
 * Lets a signed-in user buy a chosen number of shares, each priced at 10000, in the item named by
 * the launching intent's extras. On create, getNet2 fetches the account balance asynchronously and
 * prefills the quantity field with as many shares as the balance and the remaining stock allow.
 * The plus, minus and screen-touch handlers then recompute the purchase amount (count × 10000) and
 * the expected earnings (per_income × count). The confirm button checks the payment password and
 * the quantity before getNet posts the purchase. remainnumber is set only by getNet2's callback,
 * so until that response arrives it stays 0 and confirm rejects any positive quantity.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Confirmbuy2 extends Activity {
	private TextView accountmoney, buymoney, earningsmoney, vouchersmoney,
			setpaypwd;
	private LinearLayout btnreturn, setpay;
	private EditText paypwd,quantity;
	private ImageView jian,jia;
	private Button btnconfirm;
	 /**
	  * Last quantity parsed from the quantity field; every handler re-reads the field rather than
	  * trusting this value.
	  */
	 int count = 0;
	 /**
	  * Voucher amount parsed from vouchersmoney in getNet; dividing it by 10000 gives the number
	  * of shares it covers.
	  */
	 int voucherMoney = 0;
	 int remainValue = 0;
	 /**
	  * Remaining share count, parsed in getNet2's callback from the remain_number extra; confirm
	  * compares the entered quantity against it.
	  */
	 int remainnumber = 0;
	 /**
	  * Account balance rounded to a whole number by df2, used to work out how many 10000-priced
	  * shares it can pay for.
	  */
	 int nowmoney = 0;
	private ToggleButton toggle_StartOnBoot = null;
	/**
	 * df formats earnings with two decimals, e.g. 12.5 × 4 gives "50.00"; df2 rounds to an integer
	 * with DecimalFormat's default half-even rounding, e.g. 35000.6 becomes "35001".
	 */
	DecimalFormat df = new DecimalFormat("#######0.00");
	DecimalFormat df2 = new DecimalFormat("#######0");
	 String account_money ,borrow_id,per_income,remain_number,vou_sum,vouchers_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmbuy2);
		paypwd =(EditText)findViewById(R.id.paypwd);
		quantity =(EditText)findViewById(R.id.quantity);
		jian = (ImageView)findViewById(R.id.jian);
		jia = (ImageView)findViewById(R.id.jia);
		btnconfirm = (Button)findViewById(R.id.confirm);
		accountmoney = (TextView) findViewById(R.id.accountmoney);
		buymoney = (TextView) findViewById(R.id.buymoney);
		earningsmoney = (TextView) findViewById(R.id.earningsmoney);
		vouchersmoney = (TextView) findViewById(R.id.vouchersmoney);
		setpaypwd = (TextView)findViewById(R.id.setpaypwd);
		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 // An empty stored payment password reveals the setpay section, whose setpaypwd link opens
		 // Paypwd so one can be created.
		 SharedPreferences prefs = getSharedPreferences("savelogin",
				 Context.MODE_PRIVATE);
		String pay_pwd = prefs.getString("user_pass2","");    //获取密码
		if ("".equals(pay_pwd)) {
			setpay = (LinearLayout) findViewById(R.id.setpay);
			setpay.setVisibility(View.VISIBLE);
		}
		setpaypwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Confirmbuy2.this,Paypwd.class);
				startActivity(ii);
			}
		});
		// Called before the extras below are read; its callback runs later and reads remain_number
		// from the intent on its own.
		getNet2();
		 Intent q = getIntent();
		 // per_income must parse as a number, because the plus, minus and touch handlers all
		 // multiply it by the share count.
		 per_income = q.getStringExtra("per_income");
		 remain_number = q.getStringExtra("remain_number");
		 vouchers_id = q.getStringExtra("vouchers_id");

		jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field is only seeded with 1, without updating the amounts; otherwise
				// the count goes up with no upper bound here, e.g. 3 becomes 4, the buy amount
				// 40000 and, with per_income 12.5, the earnings 50.00. The remaining-share limit
				// is enforced only on confirm.
				if ("".equals(quantity.getText().toString())) {
					quantity.setText("1");
				} else {
					
					count = Integer.parseInt(quantity.getText().toString());
					count++;
					quantity.setText(count + "");
					buymoney.setText(count * 10000 + "");
					Double emoney = Double.parseDouble(per_income); 
					earningsmoney.setText(df.format(emoney * count));
				}
			}
		});
		jian.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// At "0" the toast warns about the one-share minimum, and the else-if below leaves
				// the field unchanged because the value is not above 0; empty text becomes "0".
				if ("0".equals(quantity.getText().toString())) {
					 Toast.makeText(getApplicationContext(), "最小份数为1份",
							  Toast.LENGTH_SHORT).show();
				}
				if ("".equals(quantity.getText().toString())) {
					quantity.setText("0");
				} else  if (Integer.parseInt(quantity.getText().toString())>0) {
					// Decrementing from 1 reaches 0, which shows a buy amount of 0 and earnings of
					// 0.00.
					count = Integer.parseInt(quantity.getText().toString());
					count--;
					quantity.setText(count + "");
					buymoney.setText(count * 10000 + "");
					Double emoney = Double.parseDouble(per_income); 
					earningsmoney.setText(df.format(emoney * count));
					}
				}
		});
	btnconfirm.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Checks run in this order: password present, quantity present, quantity not above
			// remainnumber, quantity not "0". Only when all of them pass does getNet send the
			// purchase.
			if ("".equals(paypwd.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入支付密码",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(quantity.getText().toString())) {
				Toast.makeText(getApplicationContext(), "购买份数不能为0",
						Toast.LENGTH_SHORT).show();
			} else 
				if (Integer.parseInt(quantity.getText().toString()) > remainnumber) {
					Toast.makeText(getApplicationContext(), "剩余"+remain_number+"份",
							Toast.LENGTH_SHORT).show();
				} else if("0".equals(quantity.getText().toString())){
					Toast.makeText(getApplicationContext(), "购买份数不能为0",
							Toast.LENGTH_SHORT).show();
				} else
				getNet();
		}
	});
}
	
	// 触摸屏幕时按输入的份数刷新购买金额和预计收益
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
		// space refreshes the amounts after the quantity is typed by hand; empty text is reset to
		// "0".
		if("".equals(quantity.getText().toString())){
			quantity.setText("0");
		}else {
			count = Integer.parseInt(quantity.getText().toString());
			buymoney.setText(count * 10000 + "");
			Double emoney = Double.parseDouble(per_income); 
			earningsmoney.setText(df.format(emoney * count));
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Posts uid, the borrow_id extra, the typed payment password and the share count. The outcome
	 * is shown as a toast, and a response with err_no "0" closes the screen.
	 */
	protected void getNet() {
		//获取设备ID
		  TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		  TelephonyMgr.getDeviceId();
		  SharedPreferences prefs = getSharedPreferences("savelogin",
					 Context.MODE_PRIVATE);
		  String id = prefs.getString("uid", "");
		  Intent i = getIntent();
		  borrow_id = i.getStringExtra("borrow_id");
		RequestParams params = new RequestParams();
		// With the voucher toggle checked, the shares the voucher covers are subtracted unless
		// they equal the whole quantity. Quantity 5 with a 20000 voucher sends invest_number 3,
		// while quantity 2 with the same voucher sends 2. The voucher id is sent in both cases.
		if(toggle_StartOnBoot != null && toggle_StartOnBoot.isChecked()){
			count = Integer.parseInt(quantity.getText().toString());
			voucherMoney = Integer.parseInt(vouchersmoney.getText().toString());
			if (count == voucherMoney/10000) {
				params.addBodyParameter("invest_number",voucherMoney/10000 + "");
				params.addBodyParameter("vouchers", vouchers_id);
			} else {
				params.addBodyParameter("invest_number",count - voucherMoney/10000 + "");
				params.addBodyParameter("vouchers", vouchers_id);
			} } else {
				params.addBodyParameter("invest_number", quantity.getText().toString().trim());
			}
		params.addBodyParameter("uid",id);
		params.addBodyParameter("borrow_id",borrow_id.toString().trim());
		params.addBodyParameter("password",paypwd.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
						"https://t.lender.example/iapi/index/invest",
						params, new RequestCallBack<String>() {
							@SuppressLint("ShowToast")
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.e(responseInfo.result,
										"LENDAPPI");
								JSONObject jo = null;
								try {
									jo = new JSONObject(
											responseInfo.result);
									Log.e("LENDAPPI",
											responseInfo.result);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// An unparseable response is only logged, and the screen stays
								// open with no message.
								if (jo == null) {
									return;
								}
								String err_no = jo.optString("err_no");
								String err_msg = jo.optString("err_msg");

								if ("0".equals(err_no)) {
									Toast.makeText(
											getApplicationContext(),
											"购买成功", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									Toast.makeText(
											getApplicationContext(),
											err_msg, Toast.LENGTH_SHORT)
											.show();
								}
							}
							@Override
							public void onFailure(
									HttpException error,
									String msg) {
								Log.e("YYYYY",
										msg);
								Toast.makeText(
										getApplicationContext(),
										"11111111",
										Toast.LENGTH_SHORT).show();
							}
						});
	}
	protected void getNet2() {
		//获取设备ID
		  TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		  // The device ID is sent as the token, alongside the stored uid.
		  String soleid = TelephonyMgr.getDeviceId();
		  SharedPreferences prefs = getSharedPreferences("savelogin",
					 Context.MODE_PRIVATE);
		  String id = prefs.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",id);
		params.addBodyParameter("token",soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
						"https://t.lender.example/iapi/member/payment",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONObject jo;
								try {
									jo = new JSONObject(responseInfo.result);
									JSONObject dataObject = jo
											.getJSONObject("info");
									// Expects an info object holding account_money; if info is
									// missing, getJSONObject throws JSONException, which is caught
									// and leaves the balance and quantity untouched.
									account_money = dataObject.optString("account_money");
									accountmoney.setText(account_money);
									Intent q = getIntent(); 
									remain_number = q.getStringExtra("remain_number");
									remainnumber = Integer.parseInt(remain_number);
									Double nm = Double.parseDouble(account_money);
									// A balance of 35000.4 rounds to 35000, which buys 3 shares;
									// with 5 remaining the field shows 3, and with 2 remaining it
									// shows 2. A balance of 10000 or less leaves the field as it
									// was.
									nowmoney =  Integer.parseInt(df2.format(nm)) ;
									if (nowmoney > 10000) {
										if (remainnumber > (nowmoney / 10000)) {
											quantity.setText(nowmoney / 10000 + "");
										} else {
											quantity.setText(remain_number);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.e("YYYYY", msg);
							}
						});
	}
}
