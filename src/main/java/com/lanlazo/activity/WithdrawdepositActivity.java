/*
 * Withdrawal screen: initView fills the balance, bank and free-count rows from intent extras and
 * creates one 60-second countdown. The code button starts that countdown on every tap and then
 * requests a code for AppConfig.userPhone. Confirm checks amount, password and code, requires at
 * least 100, then posts them with an MD5 signature to the uwith endpoint using the shared cookie
 * store; WithdrawCallBack takes the reply. calculateFee turns an amount into a tiered fee stored
 * in fee, and the text watchers receive this activity.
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
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提现界面
 */
@ContentView(R.layout.activity_withdrawdeposit)
public class WithdrawdepositActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_withdraw)
    EditText withdrawInput;

    @ViewInject(R.id.tv_withdraw_count)
    private TextView withdrawCountText;

    @ViewInject(R.id.et_pay_pwd)
    EditText payPasswordInput;

    @ViewInject(R.id.et_verify_code_num)
    private EditText verifyCodeInput;

    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;

    @ViewInject(R.id.tv_verify_code)
    TextView verifyCodeButton;

    @ViewInject(R.id.tv_get_money)
    TextView getMoneyText;

    @ViewInject(R.id.tv_account_money)
    private TextView accountMoneyText;

    @ViewInject(R.id.tv_ti_xu)
    TextView feeTipText;

    @ViewInject(R.id.tv_sure)
    private TextView confirmButton;

    @ViewInject(R.id.iv_clear_withMoney)
    ImageView clearMoneyIcon;

    @ViewInject(R.id.iv_clear_pwd)
    ImageView clearPwdIcon;

    private WithdrawTimeCount countDownTimer;

    // 账户金额
    String accountAmount;

    // 银行名
    String bankName;

    // 银行卡号
    String bankNumber;

    // 手续费
    Double fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(WithdrawdepositActivity.this);
        findViewById(R.id.old_views).setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        setTitleBar(this, "提现");
        countDownTimer = new WithdrawTimeCount(this,
                60000, 1000);
        Intent intent = getIntent();
        // The extra keys are read exactly as spelled, including "acountAmount".
        accountAmount = intent.getStringExtra("acountAmount");
        bankName = intent.getStringExtra("bankName");
        bankNumber = intent.getStringExtra("bankNo");
        String withFreeNum = intent.getStringExtra("withFreeNum");
        accountMoneyText.setText(accountAmount);
        // With bankName "Bank" and bankNo "1234" this shows "Bank(1234)"; a missing extra appears
        // as the text "null".
        bankNameText.setText(bankName + "(" + bankNumber + ")");
        withdrawCountText.setText(withFreeNum);
        bindListeners();
    }

    /**
     * 提交提现数据
     */
    private void submitWithdraw() {
        // 显示提交进度
        ProgressUtils.getInstances().showProgress(this, "正在提交中..");
        // Uses the shared AppConfig.cookieStore, like the top-up request.
        HttpUtils http = new HttpUtils();
        http.configCookieStore(AppConfig.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("money", withdrawInput.getText().toString()
                .trim());
        params.addBodyParameter("verifyCode", verifyCodeInput.getText()
                .toString().trim());
        params.addBodyParameter("payPwd", payPasswordInput.getText().toString()
                .trim());
       // Signed the same way as top-up: pkey, uid and the trimmed amount joined with no separator.
       // The code and password are left out of the signed string.
       String str= AppConfig.pkey+AppConfig.uid+withdrawInput.getText().toString()
                .trim();
        String md5Str= Md5Algorithm.MD5(str);
        params.addBodyParameter("md5str",md5Str);
        // The URL is net_normal_new followed by uwith; the progress dialog shown above stays up
        // while the request runs.
        http.send(HttpMethod.POST, getString(R.string.net_normal_new)
                + getString(R.string.uwith), params, new WithdrawCallBack(this));
    }

    // 请求验证码
    private void requestVerifyCode() {
        ApiClient.sendVerifyCode(WithdrawdepositActivity.this, AppConfig.userPhone,
                new WithdrawVerifyCodeCallBack(this));
    }

    private void bindListeners() {
        clearMoneyIcon.setOnClickListener(this);
        clearPwdIcon.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        withdrawInput.addTextChangedListener(new WithdrawMoneyWatcher(this));

        payPasswordInput.addTextChangedListener(new WithdrawPwdWatcher(this));
    }

    // 根据输入的提现金额计算手续费
    void calculateFee(Double money) {
        // The tiers are checked top to bottom. For example, 100 or 50000 give 2.00, 50000.01 gives
        // 4.00, 200000 gives 8.00 and 200000.01 gives 10.00, while anything below 100 gives 0.00.
        // money is unboxed, so it must not be null.
        if (money >= 100 && (money <= 50000)) {
            fee = 2.00;
        } else if (money > 50000 && (money <= 100000)) {
            fee = 4.00;
        } else if (money > 100000 && (money <= 150000)) {
            fee = 6.00;
        } else if (money > 150000 && (money <= 200000)) {
            fee = 8.00;
        } else if (money > 200000) {
            fee = 10.00;
        } else {
            fee = 0.00;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击确认提现
            case R.id.tv_sure:
                if (withdrawInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(getApplicationContext(), "请输入提现金额");
                } else if (payPasswordInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(getApplicationContext(), "请输入交易密码");
                } else if (verifyCodeInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(getApplicationContext(), "验证码不能为空");
                } else if (WithdrawMoneyWatcher.money(withdrawInput.getText()) < 100) {
                    ToastUtils.show(this, "提现金额不能小于100元");
                } else {
                    submitWithdraw();
                }
                break;
            case R.id.iv_clear_pwd:
                payPasswordInput.setText("");
                clearPwdIcon.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_withMoney:
                withdrawInput.setText("");
                clearMoneyIcon.setVisibility(View.GONE);
                break;
            case R.id.tv_verify_code:
                // The same timer instance is started on each tap, before the code is requested.
                countDownTimer.start();
                requestVerifyCode();
                break;
        }
    }
}
