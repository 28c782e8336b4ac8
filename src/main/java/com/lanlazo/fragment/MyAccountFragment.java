package com.lanlazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.LoginoutActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.locus.GestureSetPasswordActivity;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 我的账户：账户余额和积分，个人设置、手势密码、退出登录
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener {

    private TextView phoneText;
    private TextView balanceText;
    private TextView pointsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        balanceText = (TextView) view.findViewById(R.id.tv_balance);
        pointsText = (TextView) view.findViewById(R.id.tv_points);
        // 我的资产、充值、提现、投资记录、资金记录、我的消息、我的福利、安全设置：页面加入后在这里加一行
        view.findViewById(R.id.tv_settings).setOnClickListener(this);
        view.findViewById(R.id.tv_gesture).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        requestAccount();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestAccount();
        }
    }

    private void requestAccount() {
        String phone = AppConfig.userPhone;
        phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        ApiClient.requestAccount(getActivity(), AppConfig.uid, new RetCodeCallback(getActivity()) {
            @Override
            protected void onAnswer(JSONObject json) {
                balanceText.setText(json.getJSONObject("user").getString("balance"));
                pointsText.setText(json.getJSONObject("user").getString("points"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_settings:
                startActivity(new Intent(getActivity(), LoginoutActivity.class));
                break;
            case R.id.tv_gesture:
                startActivity(new Intent(getActivity(), GestureSetPasswordActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_logout:
                ProgressUtils.getInstances().showProgress(getActivity(), "正在退出..");
                ApiClient.logout(getActivity(), new RetCodeCallback(getActivity()) {
                    @Override
                    protected void onAnswer(JSONObject json) {
                        showMessage(json);
                        AppConfig.clearUserInfo();
                        context.sendBroadcast(new Intent("HomePageFragment"));
                    }
                });
                break;
        }
    }
}
