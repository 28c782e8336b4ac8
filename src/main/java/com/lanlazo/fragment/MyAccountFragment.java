/*
 * Shows the signed-in user's masked phone number, balance and points, and sends each menu entry to
 * its screen. The account is requested whenever the fragment becomes visible: on resume when it is
 * not hidden, and when it is shown again. The answer updates the texts and caches the frozen
 * amount, points and level in fields, which later clicks pass to other screens as extras. Logout
 * shows a progress dialog and calls the logout endpoint. After the server answers, it clears the
 * stored user and sends a broadcast.
 */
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
import com.lanlazo.activity.FundrecordsActivity;
import com.lanlazo.activity.GiftActivity;
import com.lanlazo.activity.GrowUpActivity;
import com.lanlazo.activity.InvestmentrecordsActivity;
import com.lanlazo.activity.LoginoutActivity;
import com.lanlazo.activity.MyAccountInfoActivity;
import com.lanlazo.activity.MyAssetsActivity;
import com.lanlazo.activity.MyMessageActivity;
import com.lanlazo.activity.MyWelfareActivity;
import com.lanlazo.activity.SecuritysettingsActivity;
import com.lanlazo.activity.SignInRecordActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.locus.GestureSetPasswordActivity;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.sms.RetCodeCallback;
import com.lanlazo.utils.ProgressUtils;

/**
 * 我的账户：账户余额和积分，账户、资产、记录、安全设置、消息、福利、签到、等级、礼包，
 * 个人设置、手势密码、退出登录
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener {

    private TextView phoneText;
    private TextView balanceText;
    private TextView pointsText;
    /**
     * Keeps this default until the account answer arrives, then is passed to the assets screen as
     * frozenAmount.
     */
    private String frozenAmount = "0.00";
    /**
     * Zero until the account answer arrives; sent as the jifen extra to the sign-in screen.
     */
    private int points;
    /**
     * Zero until the account answer arrives; sent as the userLevel extra to the growth screen.
     */
    private int level;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        balanceText = (TextView) view.findViewById(R.id.tv_balance);
        pointsText = (TextView) view.findViewById(R.id.tv_points);
        // All these entries share onClick, which tells them apart by view id.
        for (int id : new int[] {R.id.tv_account_info, R.id.tv_assets, R.id.tv_invest_records,
                R.id.tv_fund_records, R.id.tv_security, R.id.tv_messages, R.id.tv_welfare, R.id.tv_sign_in,
                R.id.tv_grow_up, R.id.tv_birthday_gift, R.id.tv_festival_gift}) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_settings).setOnClickListener(this);
        view.findViewById(R.id.tv_gesture).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        return view;
    }

    /** 回到本页（首次显示、从其他页面返回）时刷新账户 */
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume when its activity resumes. This check skips
        // the request for a page that is not on screen, and onHiddenChanged covers the moment it
        // is shown.
        if (!isHidden()) {
            requestAccount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a refresh; hiding does nothing.
        if (!hidden) {
            requestAccount();
        }
    }

    private void requestAccount() {
        String phone = AppConfig.userPhone;
        // Keeps the first three characters and everything from index 7 on: 13800001111 becomes
        // 138****1111.
        phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        ApiClient.requestAccount(getActivity(), AppConfig.uid, new RetCodeCallback(getActivity()) {
            @Override
            protected void onAnswer(JSONObject json) {
                JSONObject user = json.getJSONObject("user");
                // The user object goes to keepSession before any display field is read.
                keepSession(user);
                balanceText.setText(user.getString("balance"));
                pointsText.setText(user.getString("points"));
                frozenAmount = user.getString("frozen");
                // points is read twice, once as text for display and once as an int for the
                // sign-in extra.
                points = user.getIntValue("points");
                level = user.getIntValue("userLevel");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_info:
                startActivity(new Intent(getActivity(), MyAccountInfoActivity.class));
                break;
            case R.id.tv_assets:
                startActivity(new Intent(getActivity(), MyAssetsActivity.class).putExtra("frozenAmount", frozenAmount));
                break;
            case R.id.tv_invest_records:
                startActivity(new Intent(getActivity(), InvestmentrecordsActivity.class));
                break;
            case R.id.tv_fund_records:
                MyAccountInfoActivity.recordType = 1; // 交易明细：全部记录
                startActivity(new Intent(getActivity(), FundrecordsActivity.class));
                break;
            case R.id.tv_security:
                startActivity(new Intent(getActivity(), SecuritysettingsActivity.class));
                break;
            case R.id.tv_messages:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.tv_welfare:
                startActivity(new Intent(getActivity(), MyWelfareActivity.class));
                break;
            case R.id.tv_sign_in:
                startActivity(new Intent(getActivity(), SignInRecordActivity.class).putExtra("jifen", points));
                break;
            case R.id.tv_grow_up:
                startActivity(new Intent(getActivity(), GrowUpActivity.class).putExtra("userLevel", level));
                break;
            case R.id.tv_birthday_gift:
                // giftType 1 is used for the birthday entry and 2 for the festival entry, both on
                // the same screen.
                startActivity(new Intent(getActivity(), GiftActivity.class).putExtra("giftType", 1));
                break;
            case R.id.tv_festival_gift:
                startActivity(new Intent(getActivity(), GiftActivity.class).putExtra("giftType", 2));
                break;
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
                        // Stored user info is cleared only after the server answers, and then the
                        // broadcast with action HomePageFragment reaches any receiver registered
                        // for it.
                        AppConfig.clearUserInfo();
                        context.sendBroadcast(new Intent("HomePageFragment"));
                    }
                });
                break;
        }
    }
}
