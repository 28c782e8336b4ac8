/*
 * Fills the returns screen from a paged list reply. Every outcome first stops the pull-to-refresh
 * animation. A reply whose retCode is not "0000" only shows its message. A good reply updates the
 * total, replaces or extends the shared record list by page number, switches between the data and
 * no-data layouts, and turns load-more on or off.
 */
package com.lanlazo.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlazo.model.RebateData;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回款列表的返回：显示总金额，第一页替换列表，之后的页追加；没有回款时显示无数据
 */
class RebateCallback extends RequestCallBack<String> {
    private final ReturnMoneyActivity activity;

    RebateCallback(ReturnMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.stopRefresh();
        JSONObject result = JSON.parseObject(responseInfo.result);
        // On an error code the list and total are left as they were.
        if (!"0000".equals(result.getString("retCode"))) {
            ToastUtils.show(activity, result.getString("retMessage"));
            return;
        }
        activity.rebateData = result.toJavaObject(RebateData.class);
        activity.totalMoneyText.setText(activity.rebateData.totalMoney);
        // Only page 1 clears the list, so a refresh replaces the rows and later pages append to
        // them.
        if (activity.pageNum == 1) {
            activity.records.clear();
        }
        activity.records.addAll(activity.rebateData.records);
        activity.rebateAdapter.notifyDataSetChanged();
        // Emptiness is judged on the whole accumulated list, so an empty later page does not hide
        // rows already shown.
        boolean empty = activity.records.isEmpty();
        activity.dataLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Load-more stays on only while the reply reports more records.
        activity.listView.setPullLoadEnable(activity.rebateData.hasMore());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.stopRefresh();
        ToastUtils.show(activity, "网络异常");
    }
}
