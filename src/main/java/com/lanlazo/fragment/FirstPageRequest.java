/*
 * Sends the home page request as soon as an instance is constructed, using the fragment's activity
 * and a URL made by joining two string resources. On success the body is parsed into a string map
 * and handed to the subclass's onLoaded.
 */
package com.lanlazo.fragment;

import android.support.v4.app.Fragment;

import com.jallenia.lanlazo.R;
import com.lanlazo.pay.utils.WebImageUtils;
import com.lanlazo.sms.HttpHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 请求首页内容（轮播图 img、推荐项目 data1、项目列表 data），应答的各项交给 onLoaded
 */
abstract class FirstPageRequest extends RequestCallBack<String> {

    FirstPageRequest(Fragment fragment) {
        HttpHelper.request(fragment.toString(), fragment.getActivity(),
                fragment.getString(R.string.net_normal_new) + fragment.getString(R.string.firstpage), this);
    }

    /**
     * Values arrive as raw strings; callers parse them as JSON themselves, as HomeFragment does
     * with img and data1.
     */
    abstract void onLoaded(Map<String, String> answer);

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        onLoaded(WebImageUtils.parse2Map(responseInfo.result));
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }
}
