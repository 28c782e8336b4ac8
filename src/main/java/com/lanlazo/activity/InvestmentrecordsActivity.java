/*
 * Investment records with two tabs. A POST carrying the saved uid and the device id fetches
 * summary figures and two grouped record sets, and parseResult turns each set into a pair of
 * parallel title and child lists. Each set is a JSON object whose numeric-string keys are group
 * titles and whose values are JSON arrays of string maps; keys are sorted numerically so groups
 * appear in ascending order. showList builds a ResultListAdapter over the chosen pair and expands
 * every group. Tab clicks restyle the tabs, swap ll_1 and ll_2, and call showList.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.ResultListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InvestmentrecordsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Tab-specific header blocks; only the one for the active tab is visible.
     */
    private LinearLayout mLl1;
    private LinearLayout mLl2;
    private LinearLayout mBack;
    private TextView mYsbxEnd;
    private TextView mYsbx;
    private TextView mDsbx;
    private ExpandableListView mExpandableListView;
    private List<String> tabsTitles1;
    /**
     * Parallel to tabsTitles1: entry i holds the rows of group i. Set 1 comes from result_back and
     * set 2 from result_end.
     */
    private List<List<LinkedHashMap<String, String>>> tabsChilds1;
    private List<String> tabsTitles2;
    private List<List<LinkedHashMap<String, String>>> tabsChilds2;
    private TextView tab_one;
    private TextView tab_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investmentrecords);
        initViews();
        // The lists are created here, before the request is sent, so parseResult and showList
        // never find them unset.
        initDatas();
    }

    private void initViews() {
        mLl1 = (LinearLayout) findViewById(R.id.ll_1);
        mLl2 = (LinearLayout) findViewById(R.id.ll_2);
        mYsbxEnd = (TextView) findViewById(R.id.ysbx_end);
        mYsbx = (TextView) findViewById(R.id.ysbx);
        mDsbx = (TextView) findViewById(R.id.dsbx);
        tab_one = (TextView) findViewById(R.id.tab_one);
        tab_two = (TextView) findViewById(R.id.tab_two);
        // 返回键
        mBack = (LinearLayout) findViewById(R.id.layout_borrow_title_back);
        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);

        setListener();
    }

    private void initDatas() {
        tabsTitles1 = new ArrayList<String>();
        tabsChilds1 = new ArrayList<List<LinkedHashMap<String, String>>>();
        tabsTitles2 = new ArrayList<String>();
        tabsChilds2 = new ArrayList<List<LinkedHashMap<String, String>>>();
        loadRecords();
    }

    private void setListener() {
        // 返回键
        tab_one.setOnClickListener(this);
        tab_two.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // Removes the default expand arrow from the groups.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning false leaves the click to the list, so tapping a group still expands
                // or collapses it.
                return false;
            }

        });

        mExpandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition,
                            long id) {
                        // Returning false leaves child clicks unhandled.
                        return false;
                    }

                });

    }

    protected void loadRecords() {
        // 获取imei
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; its value is sent as the "token"
        // parameter.
        final String tmDevice = tm.getDeviceId();
        SharedPreferences sp = getSharedPreferences("savelogin",
                Context.MODE_PRIVATE);
        // Falls back to an empty string when no uid is saved; the request is sent anyway.
        String uid = sp.getString("uid", "");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", tmDevice);

        // The URL is the net_normal base string followed by the myinvest path. The success
        // callback passes the body to parseResult.
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                this.getResources().getString(R.string.net_normal)
                        + getString(R.string.myinvest), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseResult(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure only a toast appears; the lists stay empty and showList is
                        // not called.
                        ToastUtils.show(InvestmentrecordsActivity.this, "网络开了小差,请稍后再试");
                    }
                });

    }

    final void parseResult(String result) {
        // Expects an object with "result" (holding ysbx and dsbx), "result_back" and "result_end";
        // a body that is not a JSON object fails this cast.
        JSONObject resultoObject = (JSONObject) JSON.parse(result);
        MyLog.e(this.toString(), "resultoObject.toString():--"
                + resultoObject.toString());
        JSONObject result_jsonObject = resultoObject.getJSONObject("result");
        mYsbx.setText(result_jsonObject.getString("ysbx"));
        mDsbx.setText(result_jsonObject.getString("dsbx"));
        // ysbx fills both mYsbx and mYsbxEnd, so both tab headers show the same value.
        mYsbxEnd.setText(result_jsonObject.getString("ysbx"));
        String result_back = resultoObject.getString("result_back");
        // Cleared before refilling so a repeated load does not append duplicate groups.
        tabsTitles1.clear();
        tabsChilds1.clear();
        if (result_back != "null") {
            LinkedHashMap<String, String> end_result = parseJsonMap(result_back);
            // 排序
            Map<String, String> sortMap = sortByKey(end_result);
            if (sortMap.size() > 0) {
                for (Map.Entry<String, String> entry : sortMap.entrySet()) {
                    tabsTitles1.add(entry.getKey());
                    // On a null value its title is already added and the loop stops, leaving
                    // tabsTitles1 one entry longer than tabsChilds1 and dropping any later groups.
                    if (null != entry.getValue()) {
                        List<LinkedHashMap<String, String>> tabChild = JSON
                                .parseObject(
                                        entry.getValue(),
                                        new TypeReference<List<LinkedHashMap<String, String>>>() {
                                        });
                        tabsChilds1.add(tabChild);
                    } else {
                        break;
                    }
                }
            }
        }

        tabsTitles2.clear();
        tabsChilds2.clear();

        String result_end = resultoObject.getString("result_end");
        if (result_end != "null") {
            LinkedHashMap<String, String> end_result = parseJsonMap(result_end);
            // 排序
            Map<String, String> sortMap = sortByKey(end_result);
            if (sortMap.size() > 0) {
                for (Map.Entry<String, String> entry : sortMap.entrySet()) {
                    tabsTitles2.add(entry.getKey());
                    if (null != entry.getValue()) {
                        List<LinkedHashMap<String, String>> tabChild = JSON
                                .parseObject(
                                        entry.getValue(),
                                        new TypeReference<List<LinkedHashMap<String, String>>>() {
                                        });
                        tabsChilds2.add(tabChild);
                    } else {
                        break;
                    }
                }
            }
        }
        // Always shows tab one's list after a load; the tab styling is not touched here.
        showList(1);
    }

    /**
     * Returns null rather than an empty map for null or empty input, and sortByKey accepts that
     * null. LinkedHashMap keeps the keys in their JSON order.
     */
    public static LinkedHashMap<String, String> parseJsonMap(
            String decodedObject) {

        LinkedHashMap<String, String> retMap = null;

        if (decodedObject != null && !"".equals(decodedObject)) {

            retMap = JSON
                    .parseObject(
                            decodedObject,
                            new TypeReference<LinkedHashMap<String, String>>() {
                            });
        }
        return retMap;
    }

    /**
     * 对map升序排序
     */
    private Map<String, String> sortByKey(Map<String, String> oriMap) {
        // Keys must parse as integers; a non-numeric key throws NumberFormatException during
        // putAll. Keys that are equal as numbers, such as "1" and "01", compare as 0, so only one
        // entry is kept.
        Map<String, String> sortedMap = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String key1, String key2) {
                        return Integer.valueOf(key1) - Integer.valueOf(key2);
                    }
                });
        if (oriMap != null && !oriMap.isEmpty()) {
            sortedMap.putAll(oriMap);
        }
        return sortedMap;
    }

    /**
     * 显示列表
     */
    public void showList(int page) {
        switch (page) {
        case 1:
            // Emptiness is judged by the child list, so a set whose first value was null counts as
            // empty even though a title was read.
            if (tabsChilds1.size() == 0) {
                ToastUtils.show(InvestmentrecordsActivity.this, "暂无记录");
                mExpandableListView.setVisibility(View.GONE);
            } else {
                mExpandableListView.setVisibility(View.VISIBLE);
                ResultListAdapter mAdapter;
                mAdapter = new ResultListAdapter(this,tabsTitles1,
                        tabsChilds1);
                mExpandableListView.setAdapter(mAdapter);
                // 展开所有group
                for (int i = 0, count = mExpandableListView.getCount(); i < count; i++) {
                    mExpandableListView.expandGroup(i);
                }
            }
            break;
        case 2:
            // Logs the sum of both list sizes followed by a fixed marker.
            Log.e("wwwwww", tabsChilds2.size() + tabsTitles2.size() + "wrsc");
            if (tabsChilds2.size() == 0) {
                ToastUtils.show(InvestmentrecordsActivity.this, "暂无记录");
                mExpandableListView.setVisibility(View.GONE);
            } else {
                mExpandableListView.setVisibility(View.VISIBLE);
                ResultListAdapter mAdapter;
                mAdapter = new ResultListAdapter(this,tabsTitles2,
                        tabsChilds2);
                mExpandableListView.setAdapter(mAdapter);
                // 展开所有group
                for (int i = 0, count = mExpandableListView.getCount(); i < count; i++) {
                    mExpandableListView.expandGroup(i);
                }
            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_borrow_title_back:
            InvestmentrecordsActivity.this.finish();
            break;
        case R.id.tab_one:
            // The active tab gets money_yes_bg with white text and the other gets money_no_bg with
            // tab_red text; the two cases mirror each other.
            tab_one.setBackgroundResource(R.drawable.money_yes_bg);
            tab_one.setTextColor(this.getResources().getColor(R.color.white));
            tab_two.setBackgroundResource(R.drawable.money_no_bg);
            tab_two.setTextColor(this.getResources().getColor(R.color.tab_red));
            mLl1.setVisibility(View.VISIBLE);
            mLl2.setVisibility(View.GONE);
            showList(1);
            break;
        case R.id.tab_two:
            tab_two.setBackgroundResource(R.drawable.money_yes_bg);
            tab_two.setTextColor(this.getResources().getColor(R.color.white));
            tab_one.setBackgroundResource(R.drawable.money_no_bg);
            tab_one.setTextColor(this.getResources().getColor(R.color.tab_red));
            mLl2.setVisibility(View.VISIBLE);
            mLl1.setVisibility(View.GONE);
            showList(2);
            break;
        default:
            break;
        }
    }

}
