/*
 * Shows the login screen: it checks the phone number and password that were typed in, shows a
 * progress indicator and passes them to ApiClient.login with a LoginCallback bound to this
 * activity. saveLoginInfo copies the user fields below into the static AppConfig, passes part of
 * them to SpUtils and marks the app as logged in. A "type" extra of 1 makes both the back icon and
 * the system back key open FragmentBottomTabActivity before this screen closes. Every finish fades
 * out. requestFirstPage fetches the first-page content with a FirstPageCallback.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.sms.HttpHelper;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.SpUtils;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_register)
    private TextView registerText;
    @ViewInject(R.id.tv_forget)
    private TextView forgetText;
    @ViewInject(R.id.tv_login)
    private TextView loginButton;
    @ViewInject(R.id.et_phone_number)
    private EditText phoneInput;
    @ViewInject(R.id.et_password)
    private EditText passwordInput;
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;

    /**
     * Read from the "type" extra in initData and defaults to 0. Only the value 1 changes what
     * happens when the user leaves the screen.
     */
    private int loginType;

    /**
     * These are package-private, so other classes in this package can fill them. saveLoginInfo
     * copies whatever they hold when it is called.
     */
    String userId;
    String phone;
    String token;
    String userName;
    String userAvatar;
    String userLevel;
    String userStatus;

    /**
     * Reset to 0 each time a login that passed the checks is submitted.
     */
    int submitState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        UiUtils.setActivityStateColor(this, getResources().getColor(R.color.login_bg_orange));
        // type为1时，离开登录页时回到主界面
        loginType = getIntent().getIntExtra("type", 0);

        bindClickListeners();
    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        forgetText.setOnClickListener(this);
    }

    /**
     * Reads both input fields again instead of taking the values checked in onClick, trimming them
     * the same way. The server reply is delivered to LoginCallback.
     */
    final void doLogin() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        ApiClient.login(LoginActivity.this, phone, password, new LoginCallback(LoginActivity.this));
    }

    /**
     * 请求首页的内容
     */
    final void requestFirstPage() {
        HttpHelper.request(this.toString(), LoginActivity.this, getString(R.string.net_normal_new)
                + getString(R.string.firstpage), new FirstPageCallback(LoginActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (loginType == 1) {
                    Intent i_login2main = new Intent(this, FragmentBottomTabActivity.class);
                    startActivity(i_login2main);
                }
                finish();
                break;
            case R.id.tv_login:// 点击登录按钮
                String phoneNum = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // When either field is empty, one toast is shown for each empty field. When both
                // are empty, a third combined toast follows. In every empty case no request is
                // sent.
                if (phoneNum.isEmpty() || password.isEmpty()) {
                    if (phoneNum.isEmpty())
                        ToastUtils.show(getApplicationContext(), "请输入手机号码");
                    if (password.isEmpty())
                        ToastUtils.show(getApplicationContext(), "请输入登录密码");
                    if (phoneNum.isEmpty() && password.isEmpty())
                        ToastUtils.show(getApplicationContext(), "账号密码不能为空");
                } else if (password.length() < 6 || password.length() > 20) {
                    ToastUtils.show(getApplicationContext(), "请输入6-20位密码");
                } else {
                    ProgressUtils.getInstances().showProgress(this, "正在提交", false);
                    // 开始登录
                    submitState = 0;
                    doLogin();
                }
                break;
            case R.id.tv_forget:// 点击忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetLoginPasswordActivity.class));
                break;
            case R.id.tv_register:// 点击注册按钮
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                // Unlike the forgot-password path, registering also closes the login screen, so
                // pressing back in RegisterActivity does not return here.
                finish();
                break;
        }
    }

    /**
     * Copies the user fields into the static AppConfig and sets isLogin. Only uid, phone and token
     * are passed to SpUtils; name, avatar, level and status are not.
     */
    public void saveLoginInfo() {
        AppConfig.uid = this.userId;
        AppConfig.userPhone = this.phone;
        AppConfig.token = this.token;
        AppConfig.userName = this.userName;
        AppConfig.userAvatar = this.userAvatar;
        AppConfig.userLevel = this.userLevel;
        AppConfig.userStatus = this.userStatus;
        AppConfig.isLogin = true;
        SpUtils.setLoginData(this.userId, this.phone, this.token);
    }

    @Override
    public void onBackPressed() {
        if (loginType == 1) {
            Intent intent = new Intent(LoginActivity.this, FragmentBottomTabActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the back icon, register and system back paths, so
        // every exit from this screen fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
