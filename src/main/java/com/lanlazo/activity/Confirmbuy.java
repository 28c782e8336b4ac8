/*
 * Drives a purchase-confirmation screen for buying shares in a project, where each share costs 100
 * and earns the per-share income passed in through the launching Intent. On start it fetches the
 * user's account balance, which also sets the remaining-share limit and pre-fills an affordable
 * quantity. The plus/minus buttons, the voucher toggle and touch events all rewrite the quantity,
 * cost and earnings fields from the current quantity text. The confirm button validates the
 * password and quantity against that limit before posting the investment, adjusting the share
 * count when a voucher is applied.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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

public class Confirmbuy extends Activity {

	private EditText paypwd; // 支付密码
	private EditText quantity;
	private ImageView jian;
	private ImageView jia;
	private Button btnconfirm;
	private TextView accountmoney;
	private TextView buymoney;
	private TextView earningsmoney;
	private TextView vouchersmoney;
	private TextView setpaypwd;
	// 购买份数
	int count = 0;
	/**
	 * Voucher amount in whole units, re-read from the vouchersmoney text each time; dividing by
	 * 100 gives the shares it covers.
	 */
	int voucherMoney = 0;
	int remainValue = 0;
	/**
	 * Maximum purchasable shares, set only when the balance response arrives; it stays 0 until
	 * then.
	 */
	int remainnumber = 0;
	/**
	 * Account balance rounded to a whole number by df2, used to cap the pre-filled quantity.
	 */
	int nowmoney = 0;

	private ToggleButton toggle_StartOnBoot = null;
	private LinearLayout btnreturn;
	private LinearLayout setpay;
	/**
	 * Formats earnings with exactly two decimals, e.g. 12.5 becomes "12.50".
	 */
	DecimalFormat df = new DecimalFormat("#######0.00");

	/**
	 * Formats to a whole number so the result can later go through Integer.parseInt.
	 */
	DecimalFormat df2 = new DecimalFormat("#######0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmbuy);
		paypwd = (EditText) findViewById(R.id.paypwd);
		quantity = (EditText) findViewById(R.id.quantity);
		jian = (ImageView) findViewById(R.id.jian);
		jia = (ImageView) findViewById(R.id.jia);
		btnconfirm = (Button) findViewById(R.id.confirm);
		accountmoney = (TextView) findViewById(R.id.accountmoney);
		buymoney = (TextView) findViewById(R.id.buymoney);
		earningsmoney = (TextView) findViewById(R.id.earningsmoney);
		vouchersmoney = (TextView) findViewById(R.id.vouchersmoney);
		setpaypwd = (TextView) findViewById(R.id.setpaypwd);

		btnreturn = (LinearLayout) findViewById(R.id.btnreturn);
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// An empty stored payment password reveals the setpay row so the user can set one before
		// buying.
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		String pay_pwd = sp.getString("user_pass2", "");
		if ("".equals(pay_pwd)) {
			setpay = (LinearLayout) findViewById(R.id.setpay);
			setpay.setVisibility(View.VISIBLE);
		}
		setpaypwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Confirmbuy.this, Paypwd.class);
				startActivity(ii);

			}
		});
		// 获取购买时用户的账户余额
		getNet2();
		// 接收每份收益、代金券金额、剩余份数和代金券id
		Intent q = getIntent();
		// These extras are strings; per_income must parse as a double for every quantity change
		// below.
		per_income = q.getStringExtra("per_income");
		vou_sum = q.getStringExtra("vou_sum");
		remain_number = q.getStringExtra("remain_number");
		vouchers_id = q.getStringExtra("vouchers_id");
		// The literal text "null" means no voucher and shows 0; otherwise "200.00" is shown as
		// "200", which the integer parsing in the toggle and getNet relies on.
		if ("null".equals(vou_sum)) {
			vouchersmoney.setText("0");
		} else {
			Double vouSumValue = Double.parseDouble(vou_sum);
			vouchersmoney.setText(df2.format(vouSumValue) + "");
		}
		// 加号的监听事件
		jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断输入的是否是空值
				if ("".equals(quantity.getText().toString())) {
					// An empty field becomes 1, but cost and earnings are left to be refreshed by
					// the next onTouchEvent.
					quantity.setText("1");
				} else {

					count = Integer.parseInt(quantity.getText().toString());
					count = count + 1;

					quantity.setText(count + "");
					// Cost is always quantity times 100, e.g. 3 shares show 300.
					buymoney.setText(count * 100 + "");
					Double emoney = Double.parseDouble(per_income);
					earningsmoney.setText(df.format(emoney * count) + "");
				}
			}
		});

		// 减号的监听事件
		jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断输入的是否是空值
				if ("0".equals(quantity.getText().toString())) {
					Toast.makeText(getApplicationContext(), "最小份数为1份",
							Toast.LENGTH_SHORT).show();
				}

				if ("".equals(quantity.getText().toString())) {
					quantity.setText("0");
				} else if (Integer.parseInt(quantity.getText().toString()) > 0) {
					count = Integer.parseInt(quantity.getText().toString());
					count = count - 1;
					// Going from "1" gives "0", cost 0 and earnings 0.00.
					quantity.setText(count + "");
					buymoney.setText(count * 100 + "");
					Double emoney = Double.parseDouble(per_income);
					earningsmoney.setText(df.format(emoney * count) + "");
				}
			}
		});

		// 使用代金券购买的监听事件
		toggle_StartOnBoot = (ToggleButton) findViewById(R.id.toggle_StartOnBoot);
		toggle_StartOnBoot
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning the voucher on adds its shares to the current quantity: with 3
						// typed and a 200 voucher, quantity becomes 5 and cost 500.
						if (isChecked) {
							// 投资份数为空时，按代金券金额计算份数
							if ("".equals(quantity.getText().toString())) {
								quantity.setText("0");
								voucherMoney = Integer.parseInt(vouchersmoney
										.getText().toString());
								// An empty quantity is replaced by just the voucher's shares, e.g.
								// a 200 voucher gives 2.
								quantity.setText(voucherMoney / 100 + "");
								buymoney.setText(voucherMoney + "");
								Double emoney = Double.parseDouble(per_income);
								earningsmoney.setText(df
										.format(emoney * (voucherMoney / 100))
										+ "");
							} else {
								count = Integer.parseInt(quantity.getText()
										.toString());
								voucherMoney = Integer.parseInt(vouchersmoney
										.getText().toString());
								quantity.setText(voucherMoney / 100 + count
										+ "");
								buymoney.setText((count * 100 + voucherMoney)
										+ "");
								Double emoney = Double.parseDouble(per_income);
								earningsmoney
										.setText(df
												.format(emoney
														* (voucherMoney / 100 + count))
												+ "");
							}
						} else {
							// 投资份数为空时置为0
							if ("".equals(quantity.getText().toString())) {
								quantity.setText("0");
							}
							// 投资份数不为0时，减去代金券对应的份数
							else if (!"0".equals(quantity.getText().toString())) {
								count = Integer.parseInt(quantity.getText()
										.toString());
								voucherMoney = Integer.parseInt(vouchersmoney
										.getText().toString());
								quantity.setText(count - voucherMoney / 100 + "");
								buymoney.setText(count * 100 - voucherMoney
										+ "");
								Double emoney = Double.parseDouble(per_income);
								earningsmoney.setText(df.format(emoney
										* (count - voucherMoney / 100))
										+ "");

							}
						}
					}
				});

		// 确认购买前的校验
		btnconfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: password, empty quantity, remaining shares, then zero, and
				// only a quantity passing all of them reaches getNet.
				if ("".equals(paypwd.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入支付密码",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(quantity.getText().toString())) {
					Toast.makeText(getApplicationContext(), "购买份数不能为0",
							Toast.LENGTH_SHORT).show();
				} else if (Integer.parseInt(quantity.getText().toString()) > remainnumber) {
					Toast.makeText(getApplicationContext(),
							"剩余" + remain_number + "份", Toast.LENGTH_SHORT)
							.show();
				} else if ("0".equals(quantity.getText().toString())) {
					Toast.makeText(getApplicationContext(), "购买份数不能为0",
							Toast.LENGTH_SHORT).show();
				}

				else {

					getNet();
				}

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recomputes cost and earnings from whatever quantity was typed, so touches outside the
		// views keep the totals in step with manual edits; an empty field is reset to "0".
		if ("".equals(quantity.getText().toString())) {
			quantity.setText("0");
		} else {
			count = Integer.parseInt(quantity.getText().toString());
			buymoney.setText(count * 100 + "");
			Double emoney = Double.parseDouble(per_income);
			earningsmoney.setText(df.format(emoney * count) + "");
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Filled from the launching Intent in onCreate; per_income feeds every earnings calculation.
	 */
	String per_income; //每份收益
	String vou_sum; //代金券金额
	String remain_number; //项目剩余份数
	String borrow_id; //项目的id
	String vouchers_id; //写入然后上传的用户优惠券id
	/**
	 * Posts the purchase for the logged-in uid, the project's borrow_id and the entered payment
	 * password.
	 */
	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		TelephonyMgr.getDeviceId();
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = sp.getString("uid", "");
		Intent i = getIntent();
		borrow_id = i.getStringExtra("borrow_id");
		RequestParams params = new RequestParams();
		// With the voucher on, the quantity already includes the voucher's shares: if only voucher
		// shares were chosen they are sent as invest_number, otherwise they are subtracted, e.g.
		// quantity 5 with a 200 voucher sends 3; voucher id and amount go along in both cases.
		if (toggle_StartOnBoot.isChecked()) {
			count = Integer.parseInt(quantity.getText().toString());
			voucherMoney = Integer.parseInt(vouchersmoney.getText().toString());
			if (count == voucherMoney / 100) {
				params.addBodyParameter("invest_number", voucherMoney / 100
						+ "");
				params.addBodyParameter("vouchers", vouchers_id);
				params.addBodyParameter("voumoney", vou_sum);
				
			} else {
				params.addBodyParameter("invest_number", count
						- voucherMoney / 100 + "");
				params.addBodyParameter("vouchers", vouchers_id);
				params.addBodyParameter("voumoney", vou_sum);
			}
		} else {
			// Without the voucher the typed quantity is sent as is.
			params.addBodyParameter("invest_number", quantity
					.getText().toString().trim());
		}
		params.addBodyParameter("uid", id);
		params.addBodyParameter("borrow_id", borrow_id.toString().trim());
		params.addBodyParameter("password", paypwd.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://t.lending.example/iapi/index/invest",
				params, new RequestCallBack<String>() {

					@SuppressLint("ShowToast")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e(responseInfo.result, "INVESTLOG");
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
							Log.e("INVESTLOG", responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A response that is not valid JSON ends here with no message to the user.
						if (jo == null) {
							return;
						}
						// optString yields "" for a missing key, so a missing err_no counts as
						// failure and err_msg is shown.
						String err_no = jo.optString("err_no");
						String err_msg = jo.optString("err_msg");

						if ("0".equals(err_no)) {
							Toast.makeText(getApplicationContext(), "购买成功",
									Toast.LENGTH_SHORT).show();
							// A successful purchase closes this screen.
							Confirmbuy.this.finish();
						} else
							Toast.makeText(getApplicationContext(), err_msg,
									Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failures only log and show a short toast; the screen stays open
						// for another try.
						Log.e("YYYYY", msg);
						Toast.makeText(getApplicationContext(), "11111111",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Balance text from the server, shown as received and rounded into nowmoney.
	 */
	String account_money;

	/**
	 * Requests the user's account balance, authenticated by uid and the device ID as token, then
	 * derives the purchase limits.
	 */
	protected void getNet2() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = sp.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.lending.example/iapi/member/payment", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {


						try {

							JSONObject jo = new JSONObject(responseInfo.result);
							// A response without an "info" object throws here and is caught below,
							// leaving the balance, remainnumber and quantity untouched.
							JSONObject dataObject = jo.getJSONObject("info");
							account_money = dataObject.optString("account_money");
							accountmoney.setText(account_money); 
							
							 Intent q = getIntent();
							remain_number = q.getStringExtra("remain_number");
							// Sets the cap that the confirm button checks.
							remainnumber = Integer.parseInt(remain_number);
							 Double nm = Double.parseDouble(account_money);
							nowmoney = Integer.parseInt(df2.format(nm));
							// 计算最大份额
							 if(nowmoney > 100) {
							if (remainnumber > nowmoney / 100) {
								quantity.setText(nowmoney / 100 + "");
								 
							} else {
								 quantity.setText(remain_number);
							} }
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("YYYYY", msg);

					}
				});
	}
 

}
