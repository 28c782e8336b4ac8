/*
 * Lets the user type a new payment password twice, then posts both entries with the userpassid
 * extra from the launching intent. Views are looked up by id in onCreate. The back layout and the
 * submit button each get a listener object that holds this activity. submitNewPayWord sends the
 * request, and the reply goes to ResetPayWordCallback. The system back key opens
 * UpdatePayPasswordActivity with the stored phone number before this screen closes.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 重置支付密码
 *
 */
public class ResetPayWordActivity extends BaseActivity implements View.OnClickListener {
    //第一次输入密码
    EditText payWordOne;
    //第二次输入密码
    EditText payWordTwo;
    //返回
    LinearLayout backLayout;
    //提交
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_payword);
        payWordOne = (EditText) findViewById(R.id.pay_word_one);
        payWordTwo = (EditText) findViewById(R.id.pay_word_two);
        backLayout = (LinearLayout) findViewById(R.id.btnreturn);
        backLayout.setOnClickListener(new BackClickListener(this));
        nextButton = (Button) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * 提交新密码
     */
    protected void submitNewPayWord(){
        // userpassid comes from the intent that started this screen; if the extra is absent,
        // user_pass_id is sent as null.
        String userPassId = getIntent().getStringExtra("userpassid");
        RequestParams requestParams = new RequestParams();
        // Both entries are trimmed and sent as separate fields, user_pass2 and newpwd. This method
        // sends them without comparing them.
        requestParams.addBodyParameter("user_pass2", payWordOne.getText().toString().trim());
        requestParams.addBodyParameter("newpwd", payWordTwo.getText().toString().trim());
        requestParams.addBodyParameter("user_pass_id", userPassId);
        HttpUtils http = new HttpUtils();
        // This request uses the net_normal base address with findpa2, not the net_normal_new base
        // that the other screens here use.
        http.send(HttpRequest.HttpMethod.POST,getResources().getString(R.string.net_normal)+getResources().getString(R.string.findpa2),
                requestParams, new ResetPayWordCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back opens UpdatePayPasswordActivity with AppConfig.userPhone as the phonenumber extra,
        // then finishes this screen so it does not stay in the back stack.
        Intent intent = new Intent(this, UpdatePayPasswordActivity.class);
        intent.putExtra("phonenumber", AppConfig.userPhone);
        startActivity(intent);
        finish();
    }
}
