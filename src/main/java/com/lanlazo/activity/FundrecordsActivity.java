/*
 * Shows the user's fund records in a pull-to-refresh list. onCreate injects the list, then
 * initList builds a FundRecordAdapter over records, enables pull refresh with load-more off, and
 * calls loadRecords straight away. loadRecords posts the user's credentials, the page and
 * MyAccountInfoActivity.recordType to the ubits endpoint, and FundRecordsCallback handles the
 * reply. stopListRefresh ends both list animations and updates the refresh time.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.FundRecordAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.model.FundRecord;
import com.lanlazo.model.QueryParams;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.utils.MyUtils;
import com.lanlazo.widget.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金记录界面
 */
@ContentView(R.layout.trade_info)
public class FundrecordsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lv_data)
    XListView listView;
    FundRecordAdapter adapter;
    QueryParams queryParams;
    /**
     * Page number sent by loadRecords, starting at 1. Nothing in this class changes it.
     */
    int pageNum = 1;
    /**
     * The list given to FundRecordAdapter in initList.
     */
    List<FundRecord> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initList();
        initView();
    }

    private void initList() {
        adapter = new FundRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled. FundRecordsRefreshListener is the listener attached
        // for the list's events.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime(MyUtils.getTime());
        listView.setXListViewListener(new FundRecordsRefreshListener(this));
        loadRecords();
    }

    // 加载页面
    final void loadRecords() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("pkey", AppConfig.pkey);
        params.addBodyParameter("pageNum", pageNum + "");
        // Each request asks for 10 rows, on page pageNum of the record type chosen in
        // MyAccountInfoActivity.
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("type", MyAccountInfoActivity.recordType + "");
        // The digest is the MD5 of pkey followed by uid, the same two values sent as plain
        // parameters.
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid));
        HttpUtils http = new HttpUtils();
        http.configCookieStore(AppConfig.cookieStore);
        http.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.ubits), params, new FundRecordsCallback(this));
    }

    /**
     * Stops both the refresh and load-more indicators, so it can be called whichever one is
     * running. The displayed refresh time is set to now.
     */
    public void stopListRefresh() {
        listView.stopRefresh();// 刷新停止
        listView.stopLoadMore();
        listView.setRefreshTime(MyUtils.getTime());
    }

    private void initView() {
        setTitleBar(this, "交易记录");
        reserved();
    }

    private void reserved() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
