/*
 * Opens ContactUsActivity from the MoreInfoActivity given at construction on each click, whatever
 * view was clicked; nothing else happens here.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;

/**
 * 更多：客服（联系我们页面里发邮件、打电话）
 */
class MoreInfoServiceClickListener implements View.OnClickListener {

    private final MoreInfoActivity activity;

    MoreInfoServiceClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }
}
