/*
 * Handles one page of fund records. A "0000" retCode stores the paging info, then replaces the
 * list for page 1 or appends to it for later pages. Pull-up loading is enabled only when that
 * paging info reports more records. The refresh indicator is stopped first on every path, so it
 * never keeps spinning after an answer.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlazo.model.FundRecord;
import com.lanlazo.model.QueryParams;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 资金记录的返回：第一页替换列表，之后的页追加，还有下一页时可加载更多
 */
class FundRecordsCallback extends RequestCallBack<String> {
    private final FundrecordsActivity activity;

    FundRecordsCallback(FundrecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.stopListRefresh();
        JSONObject result = JSON.parseObject(responseInfo.result);
        if (!"0000".equals(result.getString("retCode"))) {
            ToastUtils.show(activity, result.getString("retMessage"));
            return;
        }
        // queryParams is replaced on every successful page, so hasMore always reflects the latest
        // answer.
        activity.queryParams = result.toJavaObject(QueryParams.class);
        // pageNum is the value FundRecordsRefreshListener set before this request, and page 1
        // clears the list so a refresh does not duplicate rows.
        if (activity.pageNum == 1) {
            activity.records.clear();
        }
        activity.records.addAll(result.getJSONArray("records").toJavaList(FundRecord.class));
        activity.adapter.notifyDataSetChanged();
        activity.listView.setPullLoadEnable(activity.queryParams.hasMore());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.stopListRefresh();
        ToastUtils.show(activity, "网络异常");
    }
}
