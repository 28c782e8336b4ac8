/*
 * Top-up screen: onCreate calls getNet2 to fetch the user's bank card, real name and balance, then
 * shows the card with a masked number or prompts the user to add a card or complete real-name
 * verification. Pressing top-up calls getNet3, which posts the amount to the server; on err_no "0"
 * the returned id becomes info_order and a signed PayOrder is handed to MobileSecurePayer. The
 * payer's result comes back to mHandler as message what=1. The card and identity fields filled by
 * getNet2 are state shared with getNet3 and constructPreCardPayOrder, so getNet2's response must
 * arrive before the top-up press for real values to be sent. A successful payment writes "1" under
 * log_fun in the savelog_fun preferences.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lanlazo.pay.utils.BaseHelper;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.pay.utils.MobileSecurePayer;
import com.lanlazo.pay.utils.PayOrder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 * 
 */
public class TopUp extends Activity {
	private LinearLayout btnreturn;
	private Button chongzhijilu, btntopup;
	private TextView bankname, banknum, bankcity, realname, accountmoney;
	/**
	 * These hold raw strings from the payment-info response: bank_num, real_name and id_card go
	 * into the signed order, and account_money is sent back with the top-up request.
	 */
	private String bank_name, bank_num, bank_city, real_name, id_card,
			account_money;
	private ProgressDialog mpro;
	private EditText topupmoney;
	/**
	 * The handler is created during field initialization, which happens as the activity is
	 * constructed on the main thread, so handleMessage runs where dialogs can be shown.
	 */
	private Handler mHandler = createHandler();
	/**
	 * This is the server-issued id from getNet3's response and goes into the order's info_order;
	 * it stays null until a top-up request succeeds.
	 */
	String info_order;
	private LinearLayout bankcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup);
		findViewById(R.id.new_views).setVisibility(View.GONE);
		mpro = ProgressDialog.show(this, null, "正在加载...", false, false);
		btnreturn = (LinearLayout) findViewById(R.id.backk);

		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chongzhijilu = (Button) findViewById(R.id.chongzhijilu);
		chongzhijilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(TopUp.this, TopUprecords.class);
				startActivity(in);
			}
		});
		bankname = (TextView) findViewById(R.id.bankname);
		banknum = (TextView) findViewById(R.id.banknum);
		bankcity = (TextView) findViewById(R.id.bankaddress);
		realname = (TextView) findViewById(R.id.username);
		// The request completes asynchronously, so its callback, which writes to accountmoney,
		// runs after onCreate has assigned that field below.
		getNet2();
		mpro.dismiss();

		btntopup = (Button) findViewById(R.id.topup);
		accountmoney = (TextView) findViewById(R.id.account_money);
		topupmoney = (EditText) findViewById(R.id.topup_money);
		btntopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNet3();
			}
		});

	}

	private Handler createHandler() {
		
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is the raw result string from the payer, and only what=1, the value
				// getNet3 passes to msp.pay, is handled.
				String strRet = (String) msg.obj;
				switch (msg.what) {
					case 1:
						JSONObject objContent = BaseHelper.string2JSON(strRet);
						String retCode = objContent.optString("ret_code");
						String retMsg = objContent.optString("ret_msg");
						// When ret_code is "0000" and result_pay is SUCCESS (in any letter case),
						// success is shown and the flag is saved with commit, which writes
						// synchronously. Any other result_pay under "0000" shows ret_msg followed
						// by the code.
						if ("0000".equals(retCode)) {
							String resulPay = objContent.optString("result_pay");
							if ("SUCCESS".equalsIgnoreCase(resulPay)) {
								BaseHelper.showDialog(TopUp.this, "提示","支付成功，交易状态码："+ retCode, android.R.drawable.ic_dialog_alert);
								SharedPreferences share = getSharedPreferences("savelog_fun", MODE_PRIVATE);
								SharedPreferences.Editor edit = share.edit();
								edit.putString("log_fun", "1");
								edit.commit();
							} else {
								new AlertDialog.Builder(TopUp.this)
										.setMessage(retMsg + retCode)
										.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
																		int whichButton) {
													}
												}).create().show();
							}
						} else if ("2008".equals(retCode)) {
							// Under "2008" only a PROCESSING result_pay shows a notice; any other
							// result_pay shows nothing.
							String resulPay = objContent.optString("result_pay");
							if ("PROCESSING".equalsIgnoreCase(resulPay)) {
								//支付单处理中，
								BaseHelper.showDialog(TopUp.this, "提示",
										objContent.optString("ret_msg") + "交易状态码：" + retCode, android.R.drawable.ic_dialog_alert);
							}
						} else {
							// 失败，显示返回信息
							new AlertDialog.Builder(TopUp.this).setMessage(
									objContent.optString("ret_msg")).setPositiveButton(
									"确认", new DialogInterface.OnClickListener() {
										// For any other ret_code, confirming opens
										// ModifyBankinformation and closes the top-up screen,
										// while the negative button only dismisses the dialog.
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											Intent i = new Intent(TopUp.this,
													ModifyBankinformation.class);
											startActivity(i);
											finish();
										}
									}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int whichButton) {
										}
									}).create().show();

						}

						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	
	}
	/**
	 * 创建快捷支付订单实例
	 * 
	 * @return
	 */
	private PayOrder constructPreCardPayOrder() {
		// The pattern gives fourteen digits to the second. The same string serves as both dt_order
		// and the suffix of no_order, so the two always agree.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		// 创建订单实例
		PayOrder order = new PayOrder();
		
		order.setBusi_partner("101001");
		order.setName_goods("示例平台");
		order.setValid_order("100");
		order.setNo_order("FTD" + timeString);
		Log.e("YYYYYYYYYYYYYYYYY", timeString);
		order.setDt_order(timeString);// 取系统时间
		order.setNotify_url("http://t.service.example/Iapi/LianLian/lianlian/type/return");

		order.setSign_type("MD5");
		order.setId_no(id_card);
		order.setAcct_name(real_name);
		// The amount is read from the field as the order is built and is not trimmed here.
		order.setMoney_order(topupmoney.getText().toString());
		order.setCard_no(bank_num);// 银行卡号

		order.setInfo_order(info_order);
		String id = getSharedPreferences("savelogin",
				MODE_PRIVATE).getString("uid", "");
		order.setUser_id(id);
		order.setRisk_item(constructRiskItem());
		order.setOid_partner("YOUR_OID_PARTNER");

		// Signing must come last because sortParam serializes the fields set so far and the MD5
		// result is stored in sign; changing a field after this point would leave the signature
		// out of step with the content.
		String content = BaseHelper.sortParam(order);
		
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);


		return order;
	}
	/**
	 * Builds risk_item as a JSON string from fixed values. put throws only for null names or
	 * non-finite numbers, so these constant strings do not reach the catch.
	 */
	private String constructRiskItem() {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("user_info_bind_phone", "13800000000");
			mRiskItem.put("user_info_dt_register", "201407251110120");
			mRiskItem.put("frms_ware_category", "4.0");
			mRiskItem.put("request_imei", "1122111221");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRiskItem.toString();
	}
	/**
	 * Builds a reduced order holding only the card-holder fields and the partner id. It is signed
	 * over the content from sortParamForSignCard instead of sortParam.
	 */
	private PayOrder constructSignCard() {
		// 创建订单实例
		PayOrder order = new PayOrder();
		order.setSign_type("MD5");
		order.setId_no(id_card);
		order.setAcct_name(real_name);
		order.setCard_no(bank_num);
		order.setOid_partner("YOUR_OID_PARTNER");

	
		String content = BaseHelper.sortParamForSignCard(order);

		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);
		return order;
	}
	/**
	 * 快捷支付
	 * */
	protected void getNet3() {
		// Like getNet2, this sends the device id as the token alongside the uid saved at login.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();

		String id = getSharedPreferences("savelogin", MODE_PRIVATE).getString(
				"uid", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("money", topupmoney.getText().toString().trim());
		// This is the balance string from getNet2, and it is null if that response has not arrived
		// yet.
		params.addBodyParameter("account_money", account_money);// 可用余额

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://t.service.example/iapi/LianLian/pay", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jo == null) {
							return;
						}
						String err_msg = jo.optString("err_msg");
						String err_no = jo.optString("err_no");
						if ("0".equals(err_no)) {
							// info_order is stored before the order is built because
							// constructPreCardPayOrder reads this field.
							info_order = jo.optString("id");

							// bank_num must be non-null and at least 14 characters long; for
							// example, a 13-character value stops here with a toast and no payment
							// starts.
							if (bank_num == null || bank_num.length()<14) {
								Toast.makeText(TopUp.this, "卡前置模式，必须填入正确银行卡卡号或者协议号", Toast.LENGTH_LONG).show();
							}else{
								//请求下单接口
								String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder());
								MobileSecurePayer msp = new MobileSecurePayer();
								boolean bRet = msp.pay(content4Pay, mHandler, 1, TopUp.this,false);
								Log.i(TopUp.class.getSimpleName(), String.valueOf(bRet));
							}
						
						}

						else {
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

	// 第一步判断是否绑定银行卡，是否进行实名认证
	protected void getNet2() {
		// 手机标识码
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		// 获取本地用户id
		String id = getSharedPreferences("savelogin", MODE_PRIVATE).getString(
				"uid", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://t.service.example/iapi/member/payment", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							// getJSONObject throws if "info" is absent, which jumps to the catch,
							// so no field or view is updated.
							JSONObject dataObject = new JSONObject(responseInfo.result).getJSONObject("info");
							bank_name = dataObject.optString("bank_name");
							bank_num = dataObject.optString("bank_num");
							bank_city = dataObject.optString("bank_city");
							real_name = dataObject.optString("real_name");
							id_card = dataObject.optString("idcard");
							account_money = dataObject.optString("account_money");
							accountmoney.setText(account_money);

							bankcard = (LinearLayout) findViewById(R.id.bankcard);
							// A JSON null bank_name comes back from optString as the text "null",
							// and this branch treats that as no card being bound.
							if ("null".equals(bank_name)) {
								new AlertDialog.Builder(TopUp.this).setMessage("您还未添加银行卡，立刻添加").setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {
												Intent i = new Intent(TopUp.this,
														Managebankcard.class);
												startActivity(i);
												finish();
											}
										}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {
												finish();
											}
										}).create().show();
							} else {
								// A number longer than 16 characters has indices 4 to 14 masked;
								// for example, a 19-character number keeps its first 4 and last 4
								// characters. Any other length has indices 4 to 11 masked, so a
								// 16-character number also shows its first 4 and last 4.
								bankcard.setVisibility(View.VISIBLE);
								bankname.setText(bank_name);
								bankcity.setText(bank_city);
								realname.setText(real_name);
								String str = bank_num;
								String bc;
								int cc = 0;
								if (bank_num.length() > 16) {
									if (cc == 0) {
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
										bc = String.valueOf(ch);
										banknum.setText(bc);
									}
								} else {
									if (cc == 0) {
										char[] ch = str.toCharArray();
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

							}
							// This check runs separately from the card check, so both prompts can
							// appear. A missing real_name key also yields "" and triggers it, and
							// either button finishes the screen.
							if ("".equals(real_name)) {
								new AlertDialog.Builder(TopUp.this).setMessage("您还未进行实名认证，立刻认证").setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {
												Intent i = new Intent(TopUp.this,
														Realname.class);
												startActivity(i);
												finish();

											}
										}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {
												finish();
											}
										}).create().show();
							}


						} catch (JSONException e) {

							// Parse errors are only printed, and the screen keeps whatever it
							// already showed.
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
