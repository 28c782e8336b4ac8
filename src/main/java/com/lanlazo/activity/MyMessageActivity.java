/*
 * Paged message list. requestMessages posts the uid, the current pageNum and an MD5 of
 * AppConfig.pkey plus uid to the umail URL, and MyMessageListCallback handles the reply. The
 * adapter is built over the messages list held in this activity, so changes to that list show once
 * the adapter is notified. Pull-to-refresh resets to page 1. Load-more is off at start, so
 * onLoadMore runs only after setPullLoadEnable(true) is called.
 */
package com.lanlazo.activity;

import android.os.Bundle;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.MessageListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.model.Message;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.utils.MyUtils;
import com.lanlazo.widget.XListView;
import com.lanlazo.widget.XListViewListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity implements XListViewListener {

    @ViewInject(R.id.lv_msg)
    XListView messageList;
    MessageListAdapter messageAdapter;
    List<Message> messages = new ArrayList<>();
    /**
     * Pages count from 1; onRefresh resets the number and onLoadMore raises it before each
     * request.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initViews();
        loadData();
    }

    private void initViews() {
        setTitleBar(this, "我的消息");

        messageAdapter = new MessageListAdapter(this, messages);
        messageList.setAdapter(messageAdapter);
        messageList.setPullRefreshEnable(true);
        messageList.setPullLoadEnable(false);
        messageList.setXListViewListener(this);
        messageList.setRefreshTime(MyUtils.getTime());

        initListeners();
    }

    private void loadData() {
        requestMessages();
    }

    private void initListeners() {
        messageList.setOnItemClickListener(new MyMessageItemClickListener(this));
    }

    private void requestMessages() {
        HttpUtils httpUtils = new HttpUtils();
        // The shared cookie store sends the stored session cookies with the request.
        httpUtils.configCookieStore(AppConfig.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid));
        httpUtils.send(HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.umail),
                params, new MyMessageListCallback(this));
    }

    /** 停止刷新和加载 */
    public void stopRefreshAndLoad() {
        messageList.stopRefresh();
        messageList.stopLoadMore();
        // Stops both indicators, whichever one was running, and stamps the current time as the
        // list's refresh time.
        messageList.setRefreshTime(MyUtils.getTime());
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestMessages();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the first load-more asks for page 2.
        pageNum ++;
        requestMessages();
    }
}
