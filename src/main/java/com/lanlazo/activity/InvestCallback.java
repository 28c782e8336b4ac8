/*
 * Resets the purchase state after a successful bid so the next bid starts clean, then sends three
 * fresh requests through the activity.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;

/**
 * 投标结果：成功后关闭验证框，清空金额和红包，刷新项目、出借人和账户；失败提示服务器的信息
 */
class InvestCallback extends RetCodeCallback {

    private final ProjectdetailsActivity activity;

    InvestCallback(ProjectdetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        ProgressUtils.getInstances().dismiss();
        // Cancelling the timer before closing the dialog stops it from ticking on the hidden
        // countdownView.
        activity.countDownTimer.cancel();
        activity.verifyDialog.dismiss();
        ToastUtils.show(activity, json.getString("retMessage"));
        // Clearing redPacketId and the privilege text leaves no red packet selected for the next
        // bid.
        activity.redPacketId = null;
        activity.privilegeTypeView.setText("");
        activity.moneyInput.setText("");
        // page is reset before requestInvestList, so InvestListCallback replaces the lender list
        // instead of appending to it.
        activity.page = 1;
        activity.requestInvestList();
        activity.requestDetail();
        activity.requestAccountInfo();
    }
}
