/*
 * Final step of binding a bank card with an SMS code. The card details arrive as intent extras.
 * The user asks for a code sent to the logged-in phone and types it in, and submitBindCard then
 * posts everything with a signature to the bind-card endpoint. Tapping get-code starts a 60-second
 * CheckCodeTimer that ticks every second, alongside the send. The update link simply closes the
 * screen. BindCardCallback and SendCodeCallback, both bound to this activity, handle the replies.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

@ContentView(R.layout.activity_message_check)
public class MessageCheckActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;
    @ViewInject(R.id.tv_update)
    private TextView updateText;
    /**
     * Package-private, like noticeText, so other classes in this package can reach them.
     */
    @ViewInject(R.id.tv_get_checknum)
    TextView getCodeText;
    @ViewInject(R.id.tv_next_step)
    private TextView nextStepText;
    @ViewInject(R.id.tv_notice)
    TextView noticeText;
    @ViewInject(R.id.et_check_num)
    private EditText checkNumInput;

    private String bankId;
    private String bankNum;
    private String bankName;
    private String bankAddress;
    private String payPassword;
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        readIntentData();
    }

    /**
     * getStringExtra returns null for any extra that was not supplied. bankName is shown as soon
     * as it is read.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        bankId = intent.getStringExtra("bankId");
        bankNum = intent.getStringExtra("bankNum");
        bankName = intent.getStringExtra("bankName");
        bankAddress = intent.getStringExtra("bankAddress");
        payPassword = intent.getStringExtra("payPwd");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        bankNameText.setText(bankName);
    }

    public void initTitle() {
        setTitleBar(this, "短信验证");
        bindListeners();
    }

    public void bindListeners() {
        getCodeText.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        updateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_checknum:
                // The timer starts before the request, so the countdown runs whether or not
                // sending succeeds.
                new CheckCodeTimer(MessageCheckActivity.this, 60000L, 1000L).start();
                sendCheckCode();
                break;
            case R.id.tv_update:
                finish();
                break;
            case R.id.tv_next_step:
                String checkNum = checkNumInput.getText().toString();
                // Only emptiness is checked here; the value is trimmed later, when it is
                // submitted.
                if (checkNum.isEmpty()) {
                    ToastUtils.show(this, "验证码不能为空");
                } else {
                    submitBindCard();
                }
                break;
        }
    }

    private void submitBindCard() {
        ProgressUtils.getInstances().showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("bankId", bankId);
        params.addBodyParameter("bankNum", bankNum);
        params.addBodyParameter("bankAddress", bankAddress);
        params.addBodyParameter("payPwd", payPassword);
        params.addBodyParameter("verifyCode", checkNumInput.getText().toString().trim());
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        // The signature is the MD5 of AppConfig.pkey, the uid and the card number joined in that
        // order. Changing the order or the inputs changes the digest the server receives.
        params.addBodyParameter("md5str",
                Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid + bankNum));
        HttpUtils httpUtils = new HttpUtils();
        // Uses the shared AppConfig cookie store, so this request carries the same cookies as
        // other requests that use that store.
        httpUtils.configCookieStore(AppConfig.cookieStore);
        httpUtils.send(HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.ubindcard),
                params, new BindCardCallback(MessageCheckActivity.this));
    }

    private void sendCheckCode() {
        // The code is sent to AppConfig.userPhone, the logged-in number, not to any number typed
        // on this screen.
        ApiClient
                .sendVerifyCode(MessageCheckActivity.this, AppConfig.userPhone, new SendCodeCallback(MessageCheckActivity.this));

    }
}
