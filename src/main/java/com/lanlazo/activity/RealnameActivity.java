/*
 * Collects a real name and an ID card number and posts them for real-name verification. onCreate
 * builds the screen and attaches a ConfirmClickListener that holds this activity. submitRealname
 * reads both fields at send time and posts them with the logged-in uid. The reply goes to a
 * RealnameRequestCallback that also holds this activity. The request reuses the shared AppConfig
 * cookie store, so it carries the current session's cookies.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 实名认证页面
 */
public class RealnameActivity extends BaseActivity{

    //真实姓名
    private String realnameValue;
    //身份证
    private String idCardValue;

    EditText realnameEdit;
    EditText idCardEdit;

    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        // Hides the layout's old_views block so that only the name, ID card and confirm views
        // remain visible.
        findViewById(R.id.old_views).setVisibility(View.GONE);
        setTitleBar(this, "实名认证");
        realnameEdit = (EditText) findViewById(R.id.et_realname);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 提交实名认证
     */
    protected void submitRealname(){
        realnameValue = realnameEdit.getText().toString().trim();
        idCardValue = idCardEdit.getText().toString().trim();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uid", AppConfig.uid);
        requestParams.addBodyParameter("ureal", realnameValue);
        requestParams.addBodyParameter("uidcard", idCardValue);
        // md5str is the MD5 of pkey, uid and the trimmed ID card number, joined in that order. It
        // must therefore be built from the same trimmed value that is sent as uidcard.
        requestParams.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey+AppConfig.uid+idCardValue));
        HttpUtils http = new HttpUtils();
        http.configCookieStore(AppConfig.cookieStore);
        http.send(HttpRequest.HttpMethod.POST,getResources().getString(R.string.net_normal_new)+getResources().getString(R.string.ureal),
                requestParams, new RealnameRequestCallback(this));
    }

}
