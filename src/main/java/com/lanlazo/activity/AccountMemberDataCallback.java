/*
 * Fills the account screen's five amount views from the member-data answer. The activity owns the
 * views and this callback only writes text into them. An error code shows the server's err_msg and
 * leaves the views unchanged. A network failure or a malformed body shows the shared
 * network-failure toast.
 */
package com.lanlazo.activity;

import com.jallenia.lanlazo.R;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息页的会员数据：总资产、冻结金额、可用余额、累计奖励、已收利息
 */
class AccountMemberDataCallback extends RequestCallBack<String> {
  private final MyAccountInfoActivity activity;

  AccountMemberDataCallback(MyAccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    try {
      JSONObject json = new JSONObject(responseInfo.result);
      // Success is only the exact string "0"; optString returns "" when err_no is absent, so a
      // missing code counts as an error.
      if (!"0".equals(json.optString("err_no"))) {
        ToastUtils.show(activity, json.optString("err_msg"));
        return;
      }
      // getJSONObject throws when money or mInfo is missing, which lands in the catch before any
      // view is written.
      JSONObject money = json.getJSONObject("money");
      JSONObject memberInfo = json.getJSONObject("mInfo");
      activity.allMoneyText.setText(money.optString("total_1"));
      activity.frozenMoneyText.setText(memberInfo.optString("frozen_money"));
      activity.availableBalanceText.setText(memberInfo.optString("account_money"));
      activity.rewardTotalText.setText(memberInfo.optString("reward_total"));
      activity.interestText.setText(json.optString("investEarn"));
    } catch (JSONException e) {
      ToastUtils.show(activity, activity.getString(R.string.net_fail_info));
    }
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    ToastUtils.show(activity, activity.getString(R.string.net_fail_info));
  }
}
