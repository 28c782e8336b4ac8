/*
 * Paging control for the return-money list: both gestures change the activity's shared pageNum,
 * then ask the activity to reload.
 */
package com.lanlazo.activity;

/**
 * 回款列表：下拉刷新重新加载第一页，上拉加载下一页
 */
class XListViewListener implements com.lanlazo.widget.XListViewListener {
    private final ReturnMoneyActivity activity;

    XListViewListener(ReturnMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNum = 1;
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before loading, so after page 1 a pull-up requests page 2.
        activity.pageNum++;
        activity.loadData();
    }
}
