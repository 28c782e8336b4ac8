/*
 * Drives top-up payment on the main thread. Message 0 turns the activity's pay order into JSON and
 * hands it to MobileSecurePayer, which is given this handler and 1 so its result comes back as
 * message 1. Message 1 checks that result with paid and shows the success dialog. Other message
 * codes are ignored.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlazo.pay.utils.BaseHelper;
import com.lanlazo.pay.utils.MobileSecurePayer;
import com.lanlazo.util.ToastUtils;

import org.json.JSONObject;

/**
 * 支付控件充值：0 生成订单交给支付控件，1 支付控件返回的结果
 */
class TopUpHandler extends Handler {

    private final TopUpActivity activity;

    TopUpHandler(TopUpActivity activity) {
        // Binding to the main looper lets the payer's result update views safely.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String orderInfo = BaseHelper.toJSONString(activity.buildPayOrder());
                new MobileSecurePayer().pay(orderInfo, this, 1, activity, false);
                break;
            case 1:
                if (paid(activity, msg)) {
                    activity.showSuccessDialog();
                }
                break;
            default:
                break;
        }
    }

    /** 支付控件的结果（消息 1）：支付成功返回 true，否则提示它的信息 */
    static boolean paid(Context context, Message msg) {
        // msg.obj must be the result string from the payer.
        JSONObject result = BaseHelper.string2JSON((String) msg.obj);
        // Both checks must pass. ret_code must be exactly "0000", while result_pay ignores case,
        // so "success" also counts. Anything else shows ret_msg and returns false.
        if ("0000".equals(result.optString("ret_code"))
                && "SUCCESS".equalsIgnoreCase(result.optString("result_pay"))) {
            return true;
        }
        ToastUtils.show(context, result.optString("ret_msg"));
        return false;
    }
}
