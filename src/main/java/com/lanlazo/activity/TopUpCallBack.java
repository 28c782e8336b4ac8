/*
 * Handles the reply to a top-up order. It closes the progress dialog, stores the order number,
 * partner id, sign key and notify url on TopUpActivity, and then posts message 0 so TopUpHandler
 * builds the payment order from them.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 充值订单：记下服务器的订单，交给支付控件（handler 消息 0）
 */
class TopUpCallBack extends RetCodeCallback {

    private final TopUpActivity activity;

    TopUpCallBack(TopUpActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject answer) {
        ProgressUtils.getInstances().dismiss();
        activity.orderNo = answer.getString("orderNo");
        activity.partnerId = answer.getString("partnerId");
        activity.signKey = answer.getString("signKey");
        activity.notifyUrl = answer.getString("notifyUrl");
        // The message is sent only after all four fields are set, because case 0 of the handler
        // reads them through buildPayOrder.
        activity.handler.sendEmptyMessage(0);
    }
}
