/*
 * Shows the signed-in user's balances and the entry points to recharge, withdraw and fund records.
 * loadMemberData posts the uid saved in the "savelogin" preferences and the telephony device id
 * (as token) to the members-data URL, and AccountMemberDataCallback receives the reply. Recharge
 * and withdraw post the same two values to the payment-info URL; they differ only in their
 * callback and in which preferences they copy into fields. The record rows set the static
 * recordType before starting FundrecordsActivity.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.ClickCheck;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 我的账户信息
 */
public class MyAccountInfoActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Because it is static, the value outlives the tap that set it; MyAssetsActivity writes it too.
   * Any screen that starts FundrecordsActivity must set it first, or the last value written stays
   * in effect.
   */
  public static int recordType = 1;//类型，1：交易明细 2：收益明细 3：支出明细
  private RelativeLayout transactionDetailLayout, incomeRecordLayout, payRecordLayout;
  private TextView rechargeButton;
  TextView withdrawButton;
  private LinearLayout backLayout;
  TextView allMoneyText, frozenMoneyText, rewardTotalText, interestText, availableBalanceText;
  /**
   * In this class only recharge assigns userPhone, and only withdraw assigns userPhone and
   * userPass2, so they are null until one of those runs.
   */
  String userPhone, userPass2, uid, bankCard, bankName, realName, token, accountName, idCard;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_account_info);
    initViews();
    loadMemberData();
  }

  @Override
  protected void onResume() {
    // onResume runs after onCreate and after every return to the foreground, so the figures are
    // fetched again each time.
    loadMemberData();
    super.onResume();
  }

  private void initViews() {
    rechargeButton = (TextView) findViewById(R.id.tv_chongzhi);
    rechargeButton.setOnClickListener(this);
    withdrawButton = (TextView) findViewById(R.id.tixian);
    withdrawButton.setOnClickListener(this);
    backLayout = (LinearLayout) findViewById(R.id.layout_iv_rtn);
    backLayout.setOnClickListener(this);
    transactionDetailLayout = (RelativeLayout) findViewById(R.id.layout_transaction_detail);
    incomeRecordLayout = (RelativeLayout) findViewById(R.id.layout_income_record);
    payRecordLayout = (RelativeLayout) findViewById(R.id.layout_pay_record);
    transactionDetailLayout.setOnClickListener(this);
    incomeRecordLayout.setOnClickListener(this);
    payRecordLayout.setOnClickListener(this);

    allMoneyText = (TextView) findViewById(R.id.all_money);
    frozenMoneyText = (TextView) findViewById(R.id.frozen_money);
    availableBalanceText = (TextView) findViewById(R.id.tv_available_balance);
    rewardTotalText = (TextView) findViewById(R.id.reward_total);
    interestText = (TextView) findViewById(R.id.li_xi);
  }

  @Override
  public void onClick(View view) {
    // A tap is handled only when ClickCheck.isFastDoubleClick() returns false; otherwise it is
    // dropped for every view.
    if (!ClickCheck.isFastDoubleClick()) {
      switch (view.getId()) {
        // 提现
        case R.id.tixian:
          // The button is made unclickable before the request is sent, so further taps on it do
          // nothing until it is set clickable again.
          withdrawButton.setClickable(false);
          withdraw();
          break;
        // 充值
        case R.id.tv_chongzhi:
          recharge();
          break;
        case R.id.layout_iv_rtn:
          finish();
          break;
        case R.id.layout_transaction_detail:
          recordType = 1;
          startActivity(new Intent(this, FundrecordsActivity.class));
          break;
        case R.id.layout_income_record:
          recordType = 2;
          startActivity(new Intent(this, FundrecordsActivity.class));
          break;
        case R.id.layout_pay_record:
          recordType = 3;
          startActivity(new Intent(this, FundrecordsActivity.class));
          break;
        default:
          break;
      }
    }
  }

  /**
   * 充值操作
   */
  protected void recharge() {
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // getDeviceId needs the READ_PHONE_STATE permission; its value is posted as the token.
    String device_id = tm.getDeviceId();
    final SharedPreferences preferences = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
    // A missing uid falls back to "", which is then posted as is.
    String id = preferences.getString("uid", "");
    userPhone = preferences.getString("user_phone", "");

    RequestParams params = new RequestParams();
    params.addBodyParameter("uid", id);
    params.addBodyParameter("token", device_id);
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST,
    getResources().getString(R.string.net_normal) + getResources().getString(R.string.payment_info), params,
    new AccountRechargeInfoCallback(this));
  }

  /**
   * 提现操作
   */
  protected void withdraw() {
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = tm.getDeviceId();

    final SharedPreferences preferences = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
    String uid = preferences.getString("uid", "");
    userPhone = preferences.getString("user_phone", "");
    // Withdraw also copies user_pass2 into a field, but the request itself carries only uid and
    // token.
    userPass2 = preferences.getString("user_pass2", "");

    RequestParams params = new RequestParams();
    params.addBodyParameter("uid", uid);
    params.addBodyParameter("token", deviceId);
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST,
    getResources().getString(R.string.net_normal) + getResources().getString(R.string.payment_info), params,
    new AccountWithdrawCallback(this));
  }

  /**
   * 获取会员数据
   */
  protected void loadMemberData() {
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = tm.getDeviceId();
    SharedPreferences preferences = getSharedPreferences("savelogin", Context.MODE_PRIVATE);
    String uid = preferences.getString("uid", "");

    RequestParams params = new RequestParams();
    params.addBodyParameter("uid", uid);
    params.addBodyParameter("token", deviceId);
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST,
    getResources().getString(R.string.net_normal) + getResources().getString(R.string.menbers_data), params,
    new AccountMemberDataCallback(this));
  }
}
