/*
 * Acts both as the claim button's click listener and as the callback for the request it sends, so
 * one object covers the whole claim. A click posts the uid and gift type to the ugift endpoint. A
 * "0000" answer opens the claim screen and closes this one; any other code shows the server's
 * retMessage.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.HttpHelper;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取礼包：领取成功进入领取礼包界面，已领取过则提示
 */
class GetGiftClickListener extends RequestCallBack<String> implements View.OnClickListener {

    private final GiftActivity activity;

    GetGiftClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppConfig.uid);
        // The gift type comes from the activity's "giftType" extra and falls back to 1 when the
        // extra is absent.
        params.put("giftType", activity.getIntent().getIntExtra("giftType", 1) + "");
        // The base URL here is net_normal_new, not the net_normal used by the account requests.
        HttpHelper.post(activity.toString(), activity,
                activity.getString(R.string.net_normal_new) + activity.getString(R.string.ugift), params, this);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if ("0000".equals(answer.optString("retCode"))) {
                activity.startActivity(new Intent(activity, GetGiftActivity.class));
                activity.finish();
            } else {
                ToastUtils.show(activity, answer.optString("retMessage"));
            }
        } catch (JSONException e) {
            // A malformed body is only printed to the log, and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.show(activity, "网络异常");
    }
}
