/*
 * Turns a successful activities answer into list rows. Each object in the "list" array becomes an
 * ActivityItem that is appended to the activity's shared list, and then the adapter is told to
 * redraw.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanlazo.model.ActivityItem;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 精彩活动列表的应答
 */
class WonderfulActivitiesCallBack extends RetCodeCallback {

    private final WonderfulActivitiesActivity activity;

    WonderfulActivitiesCallBack(WonderfulActivitiesActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        // Items are appended without clearing, so the activity's list keeps whatever it held
        // before this answer.
        JSONArray list = json.getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            activity.activities.add(new ActivityItem(item.getString("title"), item.getString("time"),
                    item.getString("state"), item.getString("url")));
        }
        // Called once after the loop, so the list redraws a single time for the whole batch.
        activity.adapter.notifyDataSetChanged();
    }
}
