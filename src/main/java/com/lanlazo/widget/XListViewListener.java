/*
 * XListView calls each method once, then waits for stopRefresh or stopLoadMore before calling it
 * again.
 */
package com.lanlazo.widget;

/**
 * XListView 的下拉刷新和加载更多
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
