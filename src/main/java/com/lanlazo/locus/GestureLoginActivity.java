/*
 * Runs the gesture-login screen. onCreate injects the views, then initData colours the status bar,
 * reads the type extra, shows a masked copy of the stored phone number and a remaining-attempts
 * hint, and attaches the forgot-password and gesture-complete listeners. Both listeners live in
 * this package and receive this activity. That lets them call the package-private login, which
 * shows a progress dialog before starting an ApiClient login, and logout, which clears login
 * state.
 */
package com.lanlazo.locus;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.SpUtils;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 手势登录界面
 */
@ContentView(R.layout.activity_gesture_login)
public class GestureLoginActivity extends BaseActivity {

    /**
     * Intent extra key for the screen type; initData reads it with 0 as the default when absent.
     */
    public static String EXTRA_TYPE = "type";
    @ViewInject(R.id.tv_phone_number)
    private TextView phoneText;


    @ViewInject(R.id.forget_pwd)
    private TextView forgetPwdView;
    int type;

    @ViewInject(R.id.tv_pwd)
    TextView pwdErrorText;
    @ViewInject(R.id.mLocusPassWordView)
    LocusPassWordView passwordView;

    /**
     * Failed-gesture count, starting at 0 for each new activity instance.
     */
    int errorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData because it fills the @ViewInject fields; without it phoneText,
        // pwdErrorText and passwordView would be null.
        ViewUtils.inject(this);

        initData();

    }

    private void initData() {
        UiUtils.setActivityStateColor(this,getResources().getColor(R.color.login_bg_orange));
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);

        String userPhone =AppConfig.userPhone;
        MyLog.i(this.toString(), "uid="+AppConfig.uid);
        // AppConfig.userPhone must be non-null here; an empty phone leaves the text view
        // unchanged.
        if(userPhone.length()>0){
            // Keeps characters 0-2 and from index 7 on, so "13812345678" becomes "138****5678";
            // the number needs at least 7 characters or substring throws.
            userPhone = userPhone.substring(0, 3)+"****"+userPhone.substring(7,userPhone.length());
            phoneText.setText(userPhone);
        }

        if(errorCount!=0){
            // Remaining tries are 5 minus errorCount, e.g. 2 errors gives "you can still enter 3
            // times".
            pwdErrorText.setText("错误次数"+errorCount+"次,您还可以输入"+(5-errorCount)+"次");
            pwdErrorText.setTextColor(Color.parseColor("#144284"));
        }


        setListeners();
    }

    private void setListeners() {
        forgetPwdView.setOnClickListener(new ForgetPasswordClickListener(this));

        passwordView.setOnCompleteListener(new GestureLoginCompleteListener(this));

    }


    final void login() {
        // The progress dialog is shown first so it covers the whole ApiClient request.
        ProgressUtils.getInstances().showProgress(GestureLoginActivity.this,"正在处理中..");
        ApiClient.login(this, new GestureLoginCallback(this));
    }


    final void logout() {
        // Resets the in-memory login fields and then removes the persisted user data through
        // SpUtils.
        AppConfig.isLogin = false;
        AppConfig.uid = "";
        AppConfig.userPhone = "";
        SpUtils.removeUserData();
    }

}
