/*
 * Reuses the recharge account-info flow for withdrawal. It overrides openScreen to pass the
 * balance, bank name, masked card number and free-withdrawal count to the withdraw screen. The
 * withdraw button becomes clickable again on both success and failure before the parent's handling
 * runs.
 */
package com.lanlazo.activity;

import android.content.Intent;

import com.lanlazo.constants.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 提现前读取账户信息：同充值，有银行卡时带着余额、银行卡和本月免费提现次数进入提现；提现按钮恢复可点
 */
class AccountWithdrawCallback extends AccountRechargeInfoCallback {

  AccountWithdrawCallback(MyAccountInfoActivity activity) {
    super(activity);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    // Set before delegating, so the button recovers even when the answer is refused or malformed.
    activity.withdrawButton.setClickable(true);
    super.onSuccess(responseInfo);
  }

  @Override
  void openScreen(JSONObject info) {
    Intent intent = new Intent(activity, WithdrawdepositActivity.class);
    intent.putExtra("acountAmount", info.optString("account_money"));
    intent.putExtra("bankName", AppConfig.bankName);
    // Only the last four digits are kept; for example, a number ending in 1234 is shown as
    // ****1234.
    intent.putExtra("bankNo", "****" + AppConfig.bankCardNo.substring(AppConfig.bankCardNo.length() - 4));
    intent.putExtra("withFreeNum", info.optString("with_free_num"));
    activity.startActivity(intent);
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.withdrawButton.setClickable(true);
    super.onFailure(error, msg);
  }
}
