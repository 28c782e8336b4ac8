/*
 * Billing stand-in for the payment SDK's payer, written for this project: the payment app is a
 * host service that is not rebuilt here, so every order it is handed stays unpaid. It answers
 * the handler as the payer does, with a JSON result (ret_code, ret_msg) in msg.obj.
 */
package com.lanlazo.pay.utils;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

    public boolean pay(String orderInfo, Handler handler, int what, Activity activity, boolean isSync) {
        handler.obtainMessage(what, "{\"ret_code\":\"9999\",\"ret_msg\":\"未完成支付\"}").sendToTarget();
        return true;
    }
}
