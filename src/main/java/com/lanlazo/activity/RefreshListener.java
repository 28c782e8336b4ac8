/*
 * Connects the pull gestures of the investor list to ProjectdetailsActivity. Both gestures adjust
 * the shared page number and then call requestInvestList.
 */
package com.lanlazo.activity;

import com.lanlazo.widget.XListViewListener;

/**
 * 出借人列表：下拉刷新重新加载第一页，加载更多请求下一页
 */
class RefreshListener implements XListViewListener {

    private final ProjectdetailsActivity activity;

    RefreshListener(ProjectdetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The page must be reset before the request so that the first page is fetched.
        activity.page = 1;
        activity.requestInvestList();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the next page is fetched.
        activity.page++;
        activity.requestInvestList();
    }
}
