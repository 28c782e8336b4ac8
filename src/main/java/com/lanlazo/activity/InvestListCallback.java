/*
 * Receives one page of lenders for the project details screen. It uses the activity's page to
 * decide between replacing and appending, and pageSize to decide whether more pages can exist.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlazo.model.InvestItem;
import com.lanlazo.sms.RetCodeCallback;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 出借人列表的一页：第一页替换列表，之后的页追加；满一页时还能加载更多
 */
class InvestListCallback extends RetCodeCallback {

    private final ProjectdetailsActivity activity;

    InvestListCallback(ProjectdetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        activity.stopListRefresh();
        List<InvestItem> items = JSON.parseArray(json.getString("data"), InvestItem.class);
        if (activity.page == 1) {
            activity.investItems.clear();
        }
        activity.investItems.addAll(items);
        activity.investAdapter.notifyDataSetChanged();
        activity.setListViewHeight(activity.investListView);
        // Only a full page keeps load-more on; for example, with pageSize 10, a page of 10 enables
        // it and a page of 7 turns it off. A total that is an exact multiple therefore costs one
        // extra request that returns an empty page.
        activity.investListView.setPullLoadEnable(items.size() == activity.pageSize);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // A failure also stops the refresh indicator before the base class handles the error.
        activity.stopListRefresh();
        super.onFailure(e, msg);
    }
}
