/*
 * Binds activity entries into the shared message row layout, with the state shown in the message
 * slot, and opens each activity's page in WebViewActivity with sharing enabled.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.WebViewActivity;
import com.lanlazo.model.ActivityItem;

import java.util.List;

/**
 * 精彩活动列表：点击条目在网页中打开活动页面（可分享）
 */
public class ActivityListAdapter extends ItemListAdapter<ActivityItem> {

    public ActivityListAdapter(Context context, List<ActivityItem> activities) {
        super(context, activities, R.layout.item_message);
    }

    @Override
    void bind(final View view, final ActivityItem item) {
        setText(view, R.id.tv_title, item.getTitle());
        setText(view, R.id.tv_time, item.getTime());
        setText(view, R.id.tv_msg, item.getState());
        // The listener is replaced on every bind because row views are recycled. It captures this
        // item, so a reused view opens its current entry and passes url, the title as titleName,
        // and share=true.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), WebViewActivity.class)
                        .putExtra("url", item.getUrl()).putExtra("titleName", item.getTitle())
                        .putExtra("share", true));
            }
        });
    }
}
