/*
 * Password-management menu with six rows. Each row opens the page for one task: changing or
 * recovering the login password, changing, forgetting or updating the pay password, or fingerprint
 * settings. The activity is itself the listener for every row, and onClick picks the target page
 * by view id.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;

/**
 * 密码管理：修改、找回登录密码和支付密码，指纹密码
 */
public class PasswordManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every id here must exist in activity_password_manager. findViewById would return null for a
     * missing one and the loop would throw.
     */
    private static final int[] ROWS = {R.id.tv_modify_login_pwd, R.id.tv_find_login_pwd, R.id.tv_modify_pay_pwd,
            R.id.tv_forget_pay_pwd, R.id.tv_update_pay_pwd, R.id.tv_fingerprint};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manager);
        setTitleBar(this, "密码管理");
        // Every row shares this one listener, so adding a row means adding its id here and a case
        // below.
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_modify_login_pwd:
                startActivity(new Intent(this, ModifyLoginPasswordActivity.class));
                break;
            case R.id.tv_find_login_pwd:
                startActivity(new Intent(this, FindLpwdActivity.class));
                break;
            case R.id.tv_modify_pay_pwd:
                startActivity(new Intent(this, ModifyPayPasswordActivity.class));
                break;
            case R.id.tv_forget_pay_pwd:
                startActivity(new Intent(this, ForgetPayPasswordActivity.class));
                break;
            case R.id.tv_update_pay_pwd:
                // The current phone number from AppConfig is passed as "phonenumber" so the update
                // page knows which number to use.
                startActivity(new Intent(this, UpdatePayPasswordActivity.class).putExtra("phonenumber", AppConfig.userPhone));
                break;
            case R.id.tv_fingerprint:
                startActivity(new Intent(this, FingerprintPasswordActivity.class));
                break;
        }
    }
}
