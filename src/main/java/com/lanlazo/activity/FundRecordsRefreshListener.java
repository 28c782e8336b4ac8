/*
 * Sets the activity's pageNum before each load: back to 1 on refresh, or up by one on load-more.
 * FundRecordsCallback reads that value to choose between replacing and appending.
 */
package com.lanlazo.activity;

import com.lanlazo.widget.XListViewListener;

/**
 * 资金记录列表：下拉刷新重新加载第一页，上拉加载下一页
 */
class FundRecordsRefreshListener implements XListViewListener {
    private final FundrecordsActivity activity;

    FundRecordsRefreshListener(FundrecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNum = 1;
        activity.loadRecords();
    }

    @Override
    public void onLoadMore() {
        activity.pageNum++;
        activity.loadRecords();
    }
}
