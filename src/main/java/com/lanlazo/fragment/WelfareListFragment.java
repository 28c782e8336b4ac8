/*
 * Base for one tab of the user's welfare list; each subclass fixes the type code it passes to the
 * constructor. When the view is created, it posts uid and type to the welfare endpoint. A reply
 * with retCode "0000" turns each list item into a two-line text row shown through a plain
 * ArrayAdapter. Any other retCode shows retMessage as a toast, and a network failure shows a fixed
 * toast.
 */
package com.lanlazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallenia.lanlazo.R;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.HttpHelper;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的福利中的一页：用户的一种福利（红包、优惠券或加息券）的列表
 */
abstract class WelfareListFragment extends Fragment {

    /** 福利种类：1 红包，2 优惠券，3 加息券 */
    private final String type;
    private ListView listView;

    /**
     * Package-private, so only subclasses choose the type. Each subclass must still offer a public
     * no-argument constructor, because Android recreates fragments that way.
     */
    WelfareListFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welfare_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_welfare);
        requestList();
        return view;
    }

    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppConfig.uid);
        params.put("type", type);
        HttpHelper.post(toString(), getActivity(), getString(R.string.net_normal_new) + getString(R.string.uwelfare),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A body that cannot be parsed is only logged; no adapter or empty
                            // view is set.
                            showList(new JSONObject(responseInfo.result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show(getActivity(), "网络异常");
                    }
                });
    }

    private void showList(JSONObject answer) throws JSONException {
        // The code is checked before list is read, so a refused answer never reaches getJSONArray.
        if (!"0000".equals(answer.optString("retCode"))) {
            ToastUtils.show(getActivity(), answer.optString("retMessage"));
            return;
        }
        JSONArray list = answer.getJSONArray("list");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // Name N, amount 10, endTime E and state S give "N  10" on the first line and "有效期至 E
            // S" on the second. A missing key becomes empty text through optString.
            rows.add(item.optString("name") + "  " + item.optString("amount") + "\n有效期至 "
                    + item.optString("endTime") + "  " + item.optString("state"));
        }
        // Attached only after a successful answer, so tv_empty appears for a truly empty list and
        // is not attached on failure.
        listView.setEmptyView(getView().findViewById(R.id.tv_empty));
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
