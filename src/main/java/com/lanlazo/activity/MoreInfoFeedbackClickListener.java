/*
 * Opens FeedbackActivity from the More page. It holds the activity only to use it as the Context
 * and launcher.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;

/**
 * 更多：意见反馈
 */
class MoreInfoFeedbackClickListener implements View.OnClickListener {

    private final MoreInfoActivity activity;

    MoreInfoFeedbackClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
