/*
 * Lets the user set a payment password: it takes the password twice, checks it, then posts it to
 * the upwd endpoint. The request carries the user's phone, fixed verifyCode and syoriFlg values,
 * and an MD5 signature. It reuses AppConfig.cookieStore, so it is sent with the same cookies as
 * the app's other requests, and SetPayPwdCallback handles the reply.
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
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 设置支付密码
 */
@ContentView(R.layout.activity_set_pay_password)
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_paypwd)
    private EditText payPwdEdit;
    @ViewInject(R.id.et_twice_paypwd)
    private EditText twicePayPwdEdit;
    @ViewInject(R.id.tv_next)
    private TextView nextText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initViews();
    }

    /***
     * 初始化界面
     */
    private void initViews() {
        setTitleBar(this, "设置支付密码");
        bindClickListeners();
    }

    /***
     * 添加点击事件
     */
    private void bindClickListeners() {
        nextText.setOnClickListener(this);
    }

    /***
     * 点击事件逻辑处理
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The checks run in order, and only the first one that fails shows its toast:
                // first field empty, second field empty, mismatch, then the length of the trimmed
                // first field from 6 to 18. For example, "123456" against "12345" gives the
                // mismatch toast, not a length toast.
                if (payPwdEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(SetPayPasswordActivity.this, "密码不能为空");
                } else {
                    if (twicePayPwdEdit.getText().toString().trim().isEmpty()) {
                        ToastUtils.show(SetPayPasswordActivity.this, "请再次输入密码");
                    } else {
                        if (!payPwdEdit.getText().toString().trim().equals(twicePayPwdEdit.getText().toString().trim())) {
                            ToastUtils.show(SetPayPasswordActivity.this, "两次密码不一致");
                        } else {
                            if (payPwdEdit.getText().toString().trim().length() < 6 || payPwdEdit.getText().toString().trim().length() > 18) {
                                ToastUtils.show(SetPayPasswordActivity.this, "请输入6-18位密码");
                            } else {
                                // The progress dialog is shown before the request, and nothing in
                                // this class hides it.
                                ProgressUtils.getInstances().showProgress(SetPayPasswordActivity.this, "正在提交");
                                submitPayPassword();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /***
     * 提交支付密码
     */
    private void submitPayPassword() {
        HttpUtils http = new HttpUtils();
        // Sharing AppConfig.cookieStore sends the cookies that other requests stored.
        http.configCookieStore(AppConfig.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("payPwd", payPwdEdit.getText().toString().trim());
        params.addBodyParameter("verifyCode", "0000");
        params.addBodyParameter("uphone", AppConfig.userPhone);
        params.addBodyParameter("syoriFlg", "1");
        // md5値
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.userPhone + "0000"));

        // The URL is the net_normal_new base string followed by the upwd path string.
        http.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.upwd), params, new SetPayPwdCallback(this));
    }

}
