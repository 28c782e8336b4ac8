/*
 * Two-tab screen for the payment password. The findpaypwd tab shows the layout that changes it
 * using the old password. The forgetpaypwd tab shows the layout that recovers it with an SMS code
 * sent to the number in the "phonenumber" extra. onCreate binds every view by id and gives the
 * back bar, code button, submit and next buttons to helper listeners that receive this activity,
 * while onClick handles the two tabs. resetPayPassword, requestVerifyCode and
 * submitFindPayPassword each post to net_normal plus their own endpoint and pass the reply to
 * their own callback.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class UpdatePayPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    private Button submitButton;
    private TextView findPayPwdTab;
    private TextView forgetPayPwdTab;
    private LinearLayout findLayout;
    private LinearLayout forgetLayout;
    private LinearLayout topBackLayout;
    private Button nextStepButton;
    private TextView titleText;
    private TextView mobileText;
    Button getCodeButton;
    String message;
    String phoneNumber;
    PayPwdTimeCount countDownTimer;

    // 带找回密码功能的修改交易密码界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_password);
        oldPasswordInput = (EditText) findViewById(R.id.beforepwd);
        newPasswordInput = (EditText) findViewById(R.id.newpwd);
        confirmPasswordInput = (EditText) findViewById(R.id.newpwd2);
        submitButton = (Button) findViewById(R.id.tv_next);
        findPayPwdTab = (TextView) findViewById(R.id.findpaypwd);
        forgetPayPwdTab = (TextView) findViewById(R.id.forgetpaypwd);
        findLayout = (LinearLayout) findViewById(R.id.find_layout);
        forgetLayout = (LinearLayout) findViewById(R.id.forget_layout);
        titleText = (TextView) findViewById(R.id.borrow_title);
        topBackLayout = (LinearLayout) findViewById(R.id.layout_top_back);
        topBackLayout.setOnClickListener(new PayPwdBackListener(this));
        getCodeButton = (Button) findViewById(R.id.btn_get);
        // A single countdown of 60000 ms with 1000 ms ticks is created here and kept for the life
        // of the screen.
        countDownTimer = new PayPwdTimeCount(this, 60000, 1000);
        getCodeButton.setOnClickListener(new PayPwdGetCodeListener(this));

        mobileText = (TextView) findViewById(R.id.mobilenub);
        // The "phonenumber" extra is required. A null value or one shorter than seven characters
        // makes the substring calls throw. A value such as 12345678901 is shown as 123****8901.
        phoneNumber = getIntent().getStringExtra("phonenumber");
        String phoneNum = phoneNumber.substring(0, 3) + "****"
                + phoneNumber.substring(7, phoneNumber.length());
        mobileText.setText(phoneNum);
        // verifyInput is declared below onCreate but assigned here, so it stays null until
        // onCreate has run.
        verifyInput = (EditText) findViewById(R.id.verify);

        findPayPwdTab.setOnClickListener(UpdatePayPasswordActivity.this);
        forgetPayPwdTab.setOnClickListener(UpdatePayPasswordActivity.this);
        submitButton.setOnClickListener(new PayPwdSubmitListener(this));
        nextStepButton = (Button) findViewById(R.id.btnnext1);
        nextStepButton.setOnClickListener(new PayPwdNextListener(this));
    }
    
    TextView verifyInput;
    
    /**
     * 重置交易密码
     */
    protected void resetPayPassword() {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is sent as the token field.
        String token = tm.getDeviceId();
        SharedPreferences pre = UpdatePayPasswordActivity.this
                .getSharedPreferences("savelogin", Context.MODE_PRIVATE);
        // uid comes from the savelogin preferences and is "" when it was never stored.
        String uid = pre.getString("uid", "");
        // 访问接口
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        // The old password is sent as user_pass2 and the new one as newpwd, both trimmed.
        // confirmPasswordInput is not read in this method.
        params.addBodyParameter("user_pass2", oldPasswordInput.getText()
                .toString().trim());
        params.addBodyParameter("newpwd", newPasswordInput.getText().toString()
                .trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, getResources().getString(
                R.string.net_normal)
                + getString(R.string.reset_pay_pwd), params,
                new ResetPayPwdCallBack(this));
    }

    /**
     * 获取验证码
     */
    protected void requestVerifyCode() {
        RequestParams params = new RequestParams();
        // Reads the extra again, so this sends the full, unmasked number as cellphone.
        params.addBodyParameter("cellphone", getIntent().getStringExtra("phonenumber"));
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, getResources().getString(
                R.string.net_normal)
                + getString(R.string.get_code), params,
                new PayPwdCodeCallBack(this));
    }

    /**
     * 提交找回支付密码
     */
    protected void submitFindPayPassword() {
        RequestParams params = new RequestParams();
        // mobile is the full phone number from the intent; only the displayed text is masked.
        params.addBodyParameter("mobile", phoneNumber);
        params.addBodyParameter("verify", verifyInput.getText().toString()
                .trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, getResources().getString(
                R.string.net_normal)
                + getString(R.string.find_pay_pwd), params,
                new FindPayPwdCallBack(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击修改交易密码
        case R.id.findpaypwd:
            // The two tabs mirror each other. The chosen tab gets choose_state and white text, the
            // other gets nochoose_state and bg_red, and only the chosen tab's layout stays
            // visible.
            findPayPwdTab.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.choose_state));
            forgetPayPwdTab.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.nochoose_state));
            findPayPwdTab.setTextColor(getResources().getColor(R.color.white));
            forgetPayPwdTab.setTextColor(getResources()
                    .getColor(R.color.bg_red));
            findLayout.setVisibility(View.VISIBLE);
            forgetLayout.setVisibility(View.GONE);
            titleText.setText("修改交易密码");
            break;
        case R.id.forgetpaypwd:
            // 点击找回交易密码
            forgetPayPwdTab.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.choose_state));
            findPayPwdTab.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.nochoose_state));
            forgetPayPwdTab.setTextColor(getResources().getColor(R.color.white));
            findPayPwdTab.setTextColor(getResources().getColor(R.color.bg_red));
            forgetLayout.setVisibility(View.VISIBLE);
            findLayout.setVisibility(View.GONE);
            titleText.setText("找回交易密码");
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Instead of returning to the previous screen, back opens SecuritysettingsActivity and
    	// closes this one, so leaving by back always lands there.
    	Intent intent = new Intent(UpdatePayPasswordActivity.this,
				SecuritysettingsActivity.class);
		startActivity(intent);
		finish();
    }
}
