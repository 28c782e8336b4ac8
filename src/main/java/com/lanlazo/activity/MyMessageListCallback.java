/*
 * Handles one page of the message list. It always stops the refresh and load indicators first. A
 * retCode of "0000" adds the page's items to activity.messages, clearing the list first when
 * pageNum is 1. It then notifies the adapter and enables load-more only while more pages remain.
 * Refusals and network errors show toasts.
 */
package com.lanlazo.activity;

import com.lanlazo.model.Message;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表的一页：第一页替换列表，之后的页接在后面；还有下一页时才能加载更多
 */
class MyMessageListCallback extends RequestCallBack<String> {

    private final MyMessageActivity activity;

    MyMessageListCallback(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The indicators stop before parsing, so a refused or malformed reply still ends the
        // spinner.
        activity.stopRefreshAndLoad();
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (!"0000".equals(answer.optString("retCode"))) {
                ToastUtils.show(activity, answer.optString("retMessage"));
                return;
            }
            // Page 1 means a refresh, so the old items are dropped. Later pages append to what is
            // already loaded.
            if (activity.pageNum == 1) {
                activity.messages.clear();
            }
            JSONArray list = answer.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // optString turns missing keys into "", so a partial item still becomes a Message
                // instead of aborting the page.
                activity.messages.add(new Message(item.optString("title"), item.optString("msg"), item.optString("time")));
            }
            activity.messageAdapter.notifyDataSetChanged();
            // For example, pageNum 2 with pageCount 3 enables load-more, while pageNum 3 disables
            // it. A missing pageCount gives optInt 0, which also disables it.
            activity.messageList.setPullLoadEnable(activity.pageNum < answer.optInt("pageCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Stopping here too keeps the indicators from spinning forever after a failed request.
        activity.stopRefreshAndLoad();
        ToastUtils.show(activity, "网络异常");
    }
}
