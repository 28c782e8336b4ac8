/*
 * Collects bank card details, binds the card and then starts a top-up through a mobile payment
 * plugin. Tapping top-up checks six fields and calls submitBindCard; a "0000" reply chains to
 * submitTopUp, and a "0000" reply there stores orderNo, partnerId, signKey and notifyUrl in fields
 * and sends message 0 to the handler. Message 0 builds and signs a PayOrder and passes it to
 * MobileSecurePayer, which reports back to the same handler as message 1; TopUpHandler.paid then
 * decides whether the success dialog appears. The get-code button starts a 60-second countdown and
 * requests an SMS code on its own path, and that reply may also write orderNo.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.base.CustomDialog;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.BaseHelper;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.pay.utils.MobileSecurePayHelper;
import com.lanlazo.pay.utils.MobileSecurePayer;
import com.lanlazo.pay.utils.PayOrder;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：完善银行卡信息
 */
@ContentView(R.layout.activity_edit_bankcard_information)
public class EditBankCardInformationActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.tv_realname)
	private TextView realNameText;
	@ViewInject(R.id.et_banknumber)
	EditText bankCardEdit;
	@ViewInject(R.id.et_bankaddress)
	private EditText bankAddressEdit;
	@ViewInject(R.id.et_province)
	private EditText provinceEdit;
	@ViewInject(R.id.et_city)
	private EditText cityEdit;
	@ViewInject(R.id.et_password)
	private EditText payPasswordEdit;
	@ViewInject(R.id.tv_getcode)
	TextView getCodeText;
	@ViewInject(R.id.et_verify_code)
	private EditText verifyCodeEdit;
	@ViewInject(R.id.tv_topup)
	private TextView topUpText;

	/**
	 * Read from the "bankId" intent extra and sent only in the bind request.
	 */
	private String bankId;
	/**
	 * Read from the intent; used in the top-up request, its digest, the pay order amount and the
	 * success dialog.
	 */
	String topUpMoney;
	/**
	 * Read from the intent and only displayed in the success dialog.
	 */
	String availableMoney;
	/**
	 * Written both by the SMS-code reply and by the top-up reply; buildPayOrder reads whichever
	 * value was written last.
	 */
	String orderNo;

	/**
	 * Created as a field initializer, so it is bound to the main thread's looper. It handles
	 * message 0 (build and launch payment) and message 1 (payment result).
	 */
	Handler handler = createHandler();
	/**
	 * partnerId, signKey and notifyUrl stay null until a successful top-up reply fills them;
	 * buildPayOrder depends on all three.
	 */
	String partnerId;
	String signKey;
	String notifyUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(EditBankCardInformationActivity.this);
		initUi();
		readIntent();
	}

	private void readIntent() {
		realNameText.setText(AppConfig.realName);
		Intent fromIntent = getIntent();
		bankId = fromIntent.getStringExtra("bankId");
		topUpMoney = fromIntent.getStringExtra("topUpMoney");
		availableMoney = fromIntent.getStringExtra("availableMoney");
	}

	private void initUi() {
		setTitleBar(EditBankCardInformationActivity.this, "完善银行卡信息");
		setListeners();
	}

	private void setListeners() {
		topUpText.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_topup:
			// The fields are checked in screen order; the first empty one shows a toast and
			// returns before any network call or progress dialog.
			if (bankCardEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请输入银行卡号");
				return;
			}
			if (provinceEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请输入开户省份");
				return;
			}
			if (cityEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请输入开户市");
				return;
			}
			if (bankAddressEdit.getText().toString().trim().isEmpty()) {

				ToastUtils.show(getApplicationContext(), "请输入银开户地址");

				return;
			}
			if (payPasswordEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请输入交易密码");
				return;
			}
			if (verifyCodeEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请输入验证码");
				return;
			}
			// This dialog is dismissed in either bind callback, and a new one is shown if the flow
			// moves on to the top-up step.
			ProgressUtils.getInstances().showProgress(EditBankCardInformationActivity.this, "正在加载...");
			submitBindCard();

			break;
		case R.id.tv_getcode:
			// The countdown runs 60000 ms with 1000 ms ticks; integer division shows, for example,
			// 59400 ms left as "（59）". The button stays disabled until onFinish enables it again.
			new CountDownTimer(60 * 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					getCodeText.setEnabled(false);
					getCodeText.setText("（" + (millisUntilFinished / 1000) + "）");

				}

				@Override
				public void onFinish() {
					getCodeText.setEnabled(true);
					getCodeText.setText("重新发送");
				}
			}.start();
			// The request is sent right after the timer starts, and the timer keeps running
			// whatever the request returns.
			requestVerifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * @describe: 提交绑卡请求，成功后继续充值
	 */
	private void submitBindCard() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.uid);
		params.addBodyParameter("bankId", bankId);
		params.addBodyParameter("bankNum", bankCardEdit.getText().toString().trim());
		params.addBodyParameter("bankAddress", bankAddressEdit.getText().toString().trim());
		params.addBodyParameter("payPwd", payPasswordEdit.getText().toString().trim());
		// 短信验证码
		params.addBodyParameter("verifyCode", "");
		params.addBodyParameter("province", provinceEdit.getText().toString().trim());
		params.addBodyParameter("city", cityEdit.getText().toString().trim());
		// md5str 加密数据验证
		String md5str = Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid
				+ bankCardEdit.getText().toString().trim());
		// The digest covers pkey, uid and the trimmed card number, concatenated in that order.
		params.addBodyParameter("md5str", md5str);
		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppConfig.cookieStore);

		http.send(HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.ubindcard), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressUtils.getInstances().dismiss();
						ToastUtils.show(EditBankCardInformationActivity.this, "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProgressUtils.getInstances().dismiss();
						MyLog.e("绑卡结果", arg0.result);
						JSONObject obj;
						try {
							obj = new JSONObject(arg0.result);
							String retCode = obj.optString("retCode");
							String retMessage = obj.optString("retMessage");
							// The progress dialog was dismissed above, so a new one is shown
							// before the top-up request is chained; any other code shows the
							// server message and stops.
							if (retCode.equals("0000")) {
								ToastUtils.show(EditBankCardInformationActivity.this, "绑卡成功");

								ProgressUtils.getInstances().showProgress(EditBankCardInformationActivity.this,
										"正在加载");
								submitTopUp();

							} else {
								ToastUtils.show(getApplicationContext(), retMessage);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	final void submitTopUp() {
		// The verification code and password are read from the fields again here, not from the
		// bind request.
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		String payPassword = payPasswordEdit.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.uid);
		params.addBodyParameter("money", topUpMoney);
		params.addBodyParameter("verifyCode", verifyCode);
		params.addBodyParameter("payPwd", payPassword);
		// Here the digest covers pkey, uid and the top-up amount string, so an amount of "100"
		// signs pkey+uid+"100".
		String md5str = Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid + topUpMoney);
		// md5str 加密数据验证
		params.addBodyParameter("md5str", md5str);

		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppConfig.cookieStore);

		http.send(HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.ucharg), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressUtils.getInstances().dismiss();
						Toast.makeText(getApplicationContext(), "同步账户失败,请手动进行同步账户",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProgressUtils.getInstances().dismiss();
						String str = arg0.result;
						JSONObject obj;
						MyLog.i("同步账户", str);
						try {
							obj = new JSONObject(str);
							String retCode = obj.optString("retCode");
							String retMessage = obj.optString("retMessage");
							// The three outcomes are: "1003" shows the failure message, "0000"
							// continues to payment, and any other code shows the server message.
							if (retCode.equals("1003")) {
								// 充值失败
								ToastUtils.show(EditBankCardInformationActivity.this, retMessage);
							} else if (retCode.equals("0000")) {
								// 订单已生成：交给支付控件，支付成功后提示成功信息对话框
								orderNo = obj.optString("orderNo");
								partnerId = obj.optString("partnerId");
								signKey = obj.optString("signKey");
								notifyUrl = obj.optString("notifyUrl");
								// Sending message 0 defers order building and plugin launch to the
								// handler, after the payment fields above have been stored.
								handler.sendEmptyMessage(0);
							} else {
								// 自动同步失败
								ToastUtils.show(getApplicationContext(), retMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * @describe: 发送验证请求。
	 */
	private void requestVerifyCode() {
		// ApiClient replies through this Handler with MSG_ERROR (error text in obj), MSG_TIMEOUT
		// or MSG_OK (raw response in obj).
		ApiClient.sendVerifyCode(EditBankCardInformationActivity.this, AppConfig.userPhone, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiClient.MSG_ERROR: {
					String str = msg.obj.toString();
					ToastUtils.show(EditBankCardInformationActivity.this, str);
				}
					break;
				case ApiClient.MSG_TIMEOUT: {
					ToastUtils.show(EditBankCardInformationActivity.this, "连接超时");
				}
					break;
				case ApiClient.MSG_OK: {
					String str = msg.obj.toString();
					MyLog.w("message", msg.obj.toString());
					String json;
					// When the text contains "msgbody", the cut starts at the first "{" and ends
					// at the first brace of the last "}}" pair, so the final closing brace is left
					// out; otherwise it runs from the first "{" through the last "}".
					if (str.contains("msgbody")) {
						int end_index = str.lastIndexOf("}}");
						int start = str.indexOf("{");
						json = str.substring(start, end_index + 1);
					} else {
						int start = str.indexOf("{");
						int end_index = str.lastIndexOf("}");
						json = str.substring(start, end_index + 1);
					}
					MyLog.w("message", json);

					try {
						JSONObject json_message = new JSONObject(json);
						// A parse failure or a missing "order_no" is only printed, and the earlier
						// orderNo is kept.
						orderNo = json_message.getString("order_no");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;

				default:
					break;
				}
			}
		});

	}

	final PayOrder buildPayOrder() {
		// The format always gives 14 digits at second precision; a time of 14:05:09 ends in
		// "140509".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String timeString = formatter.format(curDate);

		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");// 交易类型:虚拟商品:101001
		order.setName_goods("示例金融");// 商品名称
		order.setValid_order("100");// 订单有效时间，以分为单位
		order.setNo_order(orderNo);// 商户唯一订单号
		MyLog.e(toString(), "timeString=" + timeString);
		order.setDt_order(timeString);// 商户订单时间，格式为YYYYMMDDH24MISS，14个数字，精确到秒
		order.setNotify_url(notifyUrl);// 交易结果通知地址
		order.setSign_type("MD5");
		order.setId_no(AppConfig.idNo);
		order.setAcct_name(AppConfig.realName);
		order.setMoney_order(topUpMoney);
		order.setCard_no(AppConfig.bankCardNo);
		order.setInfo_order(orderNo);// 订单信息
		// Reads the uid saved at login and falls back to an empty string when it is absent.
		order.setUser_id(getSharedPreferences("savelogin", 0).getString("uid", ""));// 商户的用户ID
		order.setRisk_item(buildRiskItem());// 风控参数设置
		order.setOid_partner(partnerId);

		// The signature is computed last, over the sorted parameters of the finished order, so any
		// field set after this line would not be covered by the signature.
		String content = BaseHelper.sortParam(order);
		order.setSign(Md5Algorithm.getInstance().sign(content, signKey));
		return order;
	}

	/**
	 * Builds the risk-control JSON from the saved login preferences; missing values become empty
	 * strings, and if a put fails, whatever was added before it is still returned.
	 */
	private String buildRiskItem() {
		SharedPreferences preferences = getSharedPreferences("savelogin", 0);
		String uid = preferences.getString("uid", "");
		String realName = preferences.getString("real_name", "");
		String sfz = preferences.getString("sfz", "");
		JSONObject object = new JSONObject();
		try {
			object.put("frms_ware_category", "2009");// 商品品类
			object.put("user_info_mercht_userno", uid);// 用户在商户系统中的ID
			object.put("user_info_dt_register", "13800000000");// 注册时间
			object.put("user_info_full_name", realName);// 姓名
			object.put("user_info_id_no", sfz);// 证件号码
			object.put("user_info_identify_state", "0");// 是否实名认证
			object.put("user_info_identify_type", "3");// 实名认证类型
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return object.toString();
	}

	private Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					PayOrder order = buildPayOrder();
					// buildPayOrder as shown always returns an order; these null checks only stop
					// the launch if that ever changes or the JSON conversion yields null.
					if (order == null) {
						return;
					}
					String orderInfo = BaseHelper.toJSONString(order);

					if (orderInfo == null) {
						return;
					}
					if (MobileSecurePayHelper.detectMobile_sp(EditBankCardInformationActivity.this)) {
						MobileSecurePayer mobilePay = new MobileSecurePayer();
						/**
						 * StartActivityForResult 的参数，如需获知最终支付结果，则该处应设置为true return true
						 * 立即返回无论成功与否，方便刷新等操作； returm false
						 * 等待用户支付成功回到商户后在回调中处理操作，如跳转到订单列表页
						 **/
						boolean isSync = true;
						// Passing this handler with code 1 makes the plugin's result arrive as
						// case 1 below.
						boolean isOk = mobilePay.pay(orderInfo, handler, 1, EditBankCardInformationActivity.this, isSync);

						if (isOk) {
							// This progress dialog stays up while the plugin runs and is dismissed
							// when message 1 arrives.
							ProgressUtils.getInstances().showProgress(EditBankCardInformationActivity.this, "加载中");
						} else {
							ToastUtils.show(getApplicationContext(), "请安装最新的安全支付控件");
						}
					} else {
						ToastUtils.show(getApplicationContext(), "请安装安全支付控件");
					}
					break;
				case 1:
					ProgressUtils.getInstances().dismiss();
					// TopUpHandler.paid interprets the result message; the success dialog only
					// appears when it returns true.
					if (TopUpHandler.paid(EditBankCardInformationActivity.this, msg)) {
						showSuccessDialog();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * @describe: 显示充值成功提示信息
	 */
	final void showSuccessDialog() {
		CustomDialog chooseDialog = new CustomDialog(EditBankCardInformationActivity.this,
				R.layout.dialog_topup_sucess) {
			@Override
			protected void setDatas(CustomDialog dialog) {
				TextView tv = (TextView) dialog.findViewById(R.id.tv_content);
				tv.setText("充值金额: " + topUpMoney + "元");
				TextView tv1 = (TextView) dialog.findViewById(R.id.tv_balance);
				tv1.setText("当前余额: " + availableMoney + "元");
			}

			@Override
			protected void setListener(CustomDialog dialog) {
				LinearLayout btno = (LinearLayout) dialog.findViewById(R.id.btn_ok);
				LinearLayout btnc = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
				btno.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Inside this CustomDialog subclass, dismiss() refers to the dialog's own
						// method, while finish() refers to the activity.
						dismiss();
						startActivity(new Intent(EditBankCardInformationActivity.this, FragmentBottomTabActivity.class));
						finish();
					}
				});

				btnc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismiss();
						finish();
					}
				});
			}
		};
		// With both outside taps and back disabled, the dialog can only be closed with its
		// buttons, and each button finishes the activity.
		chooseDialog.setCanceledOnTouchOutside(false);
		chooseDialog.setCancelable(false);
		chooseDialog.show();
	}

}
