/*
 * Lets the user withdraw account funds to a bound bank card. onCreate shows a blocking progress
 * dialog and calls getNet2, which loads card and balance details and, when the card, real name or
 * payment password is absent, offers to set it up or leave. The code button starts a 60-second
 * TimeCount and calls getNet to request an SMS code for the saved phone number. The next button
 * calls getNet3, which posts amount, payment password and code and closes the screen on success.
 * Every request uses the "savelogin" preferences.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Withdrawdeposit extends Activity {
	private LinearLayout btnreturn, bankcard;
	private ProgressDialog mpro;
	private EditText amount, paypwd, verify;
	private TextView bankname, banknum, accountmoney, bankcity, realname;
	/**
	 * Static, so the values getNet2 stores outlive this activity and can be read by other classes
	 * by name.
	 */
	public static String bank_num, bank_name, account_money, bank_city,
			real_name;
	private TimeCount time;
	private Button btn, btnnext, tixianjilu;
	SharedPreferences sp;
	String userphone;

	String pay_pwd;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawdeposit);
		findViewById(R.id.new_views).setVisibility(View.GONE);
		// Not cancelable by the user; getNet2 dismisses it in both its success and failure
		// callbacks.
		mpro = ProgressDialog.show(this, null, "正在加载...", false, false);
		// The callback fills views bound further down, so this relies on the response arriving
		// after onCreate has finished binding them.
		getNet2();

		bankcard = (LinearLayout) findViewById(R.id.bankcard);

		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tixianjilu = (Button) findViewById(R.id.tixianjilu);
		tixianjilu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Withdrawdeposit.this,
						Withdrawrecords.class);
				startActivity(in);
			}
		});

		// 获取短信验证码
		time = new TimeCount(60000, 1000);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timer starts before the request, so the button is locked for the full minute
				// even if sending fails.
				time.start();
				getNet();
			}
		});
		bankname = (TextView) findViewById(R.id.bankname);
		banknum = (TextView) findViewById(R.id.banknum);
		accountmoney = (TextView) findViewById(R.id.account_money);
		bankcity = (TextView) findViewById(R.id.bankaddress);
		realname = (TextView) findViewById(R.id.username);
		amount = (EditText) findViewById(R.id.amount);
		paypwd = (EditText) findViewById(R.id.paypwd);
		verify = (EditText) findViewById(R.id.verify);
		btnnext = (Button) findViewById(R.id.btnnext);
		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNet3();
			}
		});
	}

	/**
	 * 获取短信验证码
	 * 
	 */
	protected void getNet() {
		RequestParams params = new RequestParams();
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		sp.getString("uid", "");
		// Empty when no phone number was saved; the request is sent regardless.
		userphone = sp.getString("user_phone", "");
		params.addBodyParameter("cellphone", userphone);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/Sendverify/send_findpwd", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(responseInfo.result, "LENDER");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						String err_no = jo.optString("err_no");
						String err_msg = jo.optString("err_msg");
						// err_no "0" means success; any other value shows the server's err_msg.
						if ("0".equals(err_no)) {
							Toast.makeText(getApplicationContext(), "成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), err_msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	protected void getNet2() {
		final TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = sp.getString("uid", "");
		// Read from local preferences and used only to decide whether to prompt for a payment
		// password.
		pay_pwd = sp.getString("user_pass2", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/member/payment", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							JSONObject dataObject = jo.getJSONObject("info");

							bank_name = dataObject.optString("bank_name");
							bank_num = dataObject.optString("bank_num");
							account_money = dataObject
									.optString("account_money");
							bank_city = dataObject.optString("bank_city");
							real_name = dataObject.optString("real_name");

							// optString returns the text "null" for a JSON null, which is how a
							// missing card is detected here.
							if ("null".equals(bank_name)) {
								new AlertDialog.Builder(Withdrawdeposit.this)
										.setMessage("您还未添加银行卡，立刻添加")
										.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent i = new Intent(
																Withdrawdeposit.this,
																Managebankcard.class);
														startActivity(i);
														finish();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												}).create().show();
							} else {
								// Masks the middle digits, keeping the first four and the last
								// four of the usual lengths. A 19-digit number masks indexes 4–14,
								// keeping 0–3 and 15–18; a 16-digit number masks 4–11, keeping 0–3
								// and 12–15.
								int cc = 0;
								char[] ch;
								String str = bank_num;
								String bc;
								// 隐藏卡号中间的数字
								if (bank_num.length() > 16) {
									if (cc == 0) {
										ch = str.toCharArray();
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
										bc = String.valueOf(ch);
										banknum.setText(bc);
									}
								} else {
									if (cc == 0) {
										ch = str.toCharArray();
										ch[4] = '*';
										ch[5] = '*';
										ch[6] = '*';
										ch[7] = '*';
										ch[8] = '*';
										ch[9] = '*';
										ch[10] = '*';
										ch[11] = '*';
										bc = String.valueOf(ch);
										banknum.setText(bc);
									}
								}
								// The card section is revealed only when a card exists.
								bankcard.setVisibility(View.VISIBLE);
								bankname.setText(bank_name);
								accountmoney.setText(account_money);
								bankcity.setText(bank_city);
								realname.setText(real_name);
							}

							// These three checks run independently, so more than one prompt can
							// stack; cancelling any of them closes the screen.
							if ("".equals(real_name)) {
								new AlertDialog.Builder(Withdrawdeposit.this)
										.setMessage("您还未进行实名认证，立刻认证")
										.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent i = new Intent(
																Withdrawdeposit.this,
																Realname.class);
														startActivity(i);
														finish();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												}).create().show();
							}
							// Confirming opens Paypwd and closes this screen, so it reloads fresh
							// when reopened.
							if ("".equals(pay_pwd)) {
								new AlertDialog.Builder(Withdrawdeposit.this)
										.setMessage("您还未设置支付密码，立刻设置")
										.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent i = new Intent(
																Withdrawdeposit.this,
																Paypwd.class);
														startActivity(i);
														finish();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												}).create().show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whether or not parsing threw, so the blocking dialog always goes
						// away after a response.
						mpro.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("YYYYY", msg);
						mpro.dismiss();
					}
				});
	}

	/**
	 * Sends the trimmed field values as entered; empty fields are posted too, and any checking is
	 * left to the server's err_no.
	 */
	protected void getNet3() {
		final TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = sp.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("user_pass2", paypwd.getText().toString()
				.trim());
		params.addBodyParameter("verify", verify.getText().toString().trim());
		params.addBodyParameter("amount", amount.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/member/withdraw", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						// On success the screen closes; on failure it stays open with the inputs
						// intact for another try.
						if ("0".equals(err_no)) {
							Toast.makeText(getApplicationContext(), "提现成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), err_msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("YYYYY", msg);
					}
				});
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button once the full minute has passed.
			btn.setText("点击获取验证码");
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick; the label shows whole seconds left, e.g. 59400 ms
			// remaining displays 59.
			btn.setClickable(false);
			btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
