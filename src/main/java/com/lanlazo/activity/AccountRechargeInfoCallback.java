/*
 * Reads the account answer before recharging. A status of 1 stores the server's bank card in the
 * shared AppConfig fields through keepCard. It then sends the user to fill in bank-card details
 * when no card number came back, or calls openScreen otherwise. openScreen is the hook a subclass
 * overrides to open a different screen, as the withdraw callback does.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;

import com.jallenia.lanlazo.R;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值前读取账户信息：服务器上的银行卡成为当前银行卡；没有银行卡先去填写银行卡信息，有则进入充值
 */
class AccountRechargeInfoCallback extends RequestCallBack<String> {
  final MyAccountInfoActivity activity;

  AccountRechargeInfoCallback(MyAccountInfoActivity activity) {
    this.activity = activity;
  }

  /** 账户信息应答（payment_info）中的银行卡，没有绑卡时为 "" */
  static void keepCard(Context context, JSONObject info) {
    // optString yields "" for a missing key, so all four AppConfig fields are overwritten on every
    // call and none keeps an earlier card.
    AppConfig.bankCardNo = info.optString("bank_account");
    AppConfig.bankName = info.optString("bank_name");
    String icon = info.optString("bank_icon");
    // The icon path gets the net_normal base prefix only when it is present, so an account with no
    // card keeps bankIcon at "" rather than the bare base.
    AppConfig.bankIcon = icon.isEmpty() ? "" : context.getString(R.string.net_normal) + icon;
    AppConfig.bindToken = info.optString("bind_token");
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    try {
      JSONObject json = new JSONObject(responseInfo.result);
      // getInt and getString throw JSONException on a missing key, so an answer without status or
      // msg ends in the network-failure toast.
      if (json.getInt("status") != 1) {
        ToastUtils.show(activity, json.getString("msg"));
        return;
      }
      keepCard(activity, json);
      if (AppConfig.bankCardNo.isEmpty()) {
        ToastUtils.show(activity, "请先绑定银行卡");
        activity.startActivity(new Intent(activity, BankinformationActivity.class));
      } else {
        openScreen(json);
      }
    } catch (JSONException e) {
      ToastUtils.show(activity, activity.getString(R.string.net_fail_info));
    }
  }

  /** 有银行卡：进入充值 */
  void openScreen(JSONObject info) {
    activity.startActivity(new Intent(activity, TopUpActivity.class));
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    ToastUtils.show(activity, activity.getString(R.string.net_fail_info));
  }
}
