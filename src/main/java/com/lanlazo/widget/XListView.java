/*
 * A ListView with a text header and footer used as status rows. Dragging down at the top shows the
 * header, and letting go after more than 60dp starts a refresh. Tapping the footer, or scrolling
 * to a stop on the last row, starts a load-more. The refreshing and loading flags block repeated
 * XListViewListener calls until the owner calls stopRefresh or stopLoadMore.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_DISTANCE_DP = 60;

	private final TextView headerView;
	private final TextView footerView;
	private XListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	/**
	 * -1 means no gesture is in progress; it is set on down (or on the first move if the down was
	 * missed) and reset on release.
	 */
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = createTip(context);
		footerView = createTip(context);
		footerView.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Header and footer are added as rows that cannot be selected; they count in getCount,
		// which the load-more check allows for.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		headerView.setVisibility(GONE);
		// The list listens to its own scroll state to notice that it has reached the end.
		super.setOnScrollListener(this);
	}

	private TextView createTip(Context context) {
		TextView tip = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tip.setPadding(padding, padding, padding, padding);
		tip.setGravity(Gravity.CENTER);
		return tip;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText("查看更多");
	}

	private void startRefresh() {
		// Without a listener nothing starts, so refreshing is never left true with no owner to
		// clear it.
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headerView.setText("正在刷新...  上次更新: " + refreshTime);
		headerView.setVisibility(VISIBLE);
		listener.onRefresh();
	}

	private void startLoadMore() {
		// Load-more is ignored while one is already running, or after setPullLoadEnable(false).
		if (loading || !pullLoadEnable || listener == null) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getRawY();
			}
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > 0) {
				headerView.setText("下拉刷新  上次更新: " + refreshTime);
				headerView.setVisibility(VISIBLE);
			}
			break;
		// Any other action, such as up or cancel, ends the gesture. At density 2 the drag must be
		// longer than 120px to refresh.
		default:
			float distance = ev.getRawY() - downY;
			downY = -1;
			if (pullRefreshEnable && getFirstVisiblePosition() == 0
					&& distance > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
				startRefresh();
			} else if (!refreshing) {
				headerView.setVisibility(GONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last position visible and at least one data row
		// besides the header and footer. With no data rows, getCount is 2, which is not greater
		// than 2, so an empty list never loads more.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
