/*
 * Handles the last step of a login password reset: it takes the new password twice and posts it to
 * the reset endpoint with the user_pass_id that the launching intent supplies as the "userpassid"
 * extra. onClick validates the fields, disables the next button and calls resetLoginPwd, which
 * sends the request through xUtils HttpUtils and hands the reply to ResetLpwdCallback. Both the
 * on-screen back button and the system back key go to FindLpwdActivity and finish this screen.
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
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ClickCheck;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 填写新密码，完成重置操作
 */
@ContentView(R.layout.activity_setnewlpwd)
public class SetNewLpwdActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btnreturn)
    private LinearLayout backLayout;// 返回

    @ViewInject(R.id.npwd)
    private EditText newPwdEdit; // 新密码

    @ViewInject(R.id.npwd2)
    private EditText newPwdConfirmEdit; // 确认密码

    @ViewInject(R.id.tv_next)
    Button nextButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setupViews();
    }

    /**
     * 页面初始化
     */
    private void setupViews() {
        bindClickListeners();
    }

    /**
     * 设置点击监听
     */
    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // A tap that isFastDoubleClick flags returns at once, with no toast.
                if (!ClickCheck.isFastDoubleClick()) {
                    if (newPwdEdit.getText().toString().trim().isEmpty()) {
                        ToastUtils.show(getApplicationContext(), "请输入登录密码");
                    } else {
                        if (newPwdConfirmEdit.getText().toString().trim().isEmpty()) {
                            ToastUtils.show(getApplicationContext(), "请再次输入密码");
                        } else {
                            if (newPwdEdit.getText().toString().trim().isEmpty() && newPwdConfirmEdit.getText().toString().trim().isEmpty()) {
                                ToastUtils.show(getApplicationContext(), "密码不能为空");
                            } else {
                                // The length is measured after trimming, and the range is 6 to 20
                                // inclusive: "  abc123  " counts as 6 and passes, while "abc12"
                                // fails.
                                if (newPwdEdit.getText().toString().trim().length() < 6 || newPwdEdit.getText().toString().trim().length() > 20) {
                                    ToastUtils.show(getApplicationContext(), "请输入6-20位密码");
                                } else {
                                    // The button is disabled before the request goes out, so a
                                    // second tap cannot send it again; nothing in this class turns
                                    // it back on.
                                    nextButton.setClickable(false);
                                    resetLoginPwd();
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
                break;


            case R.id.btnreturn:
                startActivity(new Intent(this, FindLpwdActivity.class));
                finish();
                break;
        }
    }

    /**
     * 发起重置登录密码请求
     */
    protected void resetLoginPwd() {
        // Reads the reset id from the launching intent at submit time, not in onCreate.
        String newpwdId = getIntent().getStringExtra("userpassid");
        RequestParams params = new RequestParams();
        // Both fields are sent trimmed: the first as user_pass and the confirmation as newpwd.
        params.addBodyParameter("user_pass", newPwdEdit.getText().toString().trim());
        params.addBodyParameter("newpwd", newPwdConfirmEdit.getText().toString().trim());
        params.addBodyParameter("user_pass_id", newpwdId);
        HttpUtils httpUtils = new HttpUtils();
        // The request URL is the net_normal base string followed by the reset_login_pwd path
        // string.
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.net_normal) + getString(R.string.reset_login_pwd), params,
                new ResetLpwdCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back-stack pop so back always lands on FindLpwdActivity.
        startActivity(new Intent(this, FindLpwdActivity.class));
        finish();
    }
}
