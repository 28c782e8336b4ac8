/*
 * On the details answer, hides the progress dialog and hands the whole JSON back to the activity
 * as a string for display. canBuy is set to true only after that call.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 项目详情的应答：显示项目，之后才能购买
 */
class DetailCallback extends RetCodeCallback {

    private final ProjectdetailsActivity activity;

    DetailCallback(ProjectdetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        ProgressUtils.getInstances().dismiss();
        activity.onDetailLoaded(json.toJSONString());
        activity.canBuy = true;
    }
}
