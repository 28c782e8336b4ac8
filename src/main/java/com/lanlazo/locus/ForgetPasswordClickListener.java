/*
 * Logs out through the activity, opens password login with type 1 and closes the gesture screen.
 * Other classes call onClick(null) directly, and the view argument is never read.
 */
package com.lanlazo.locus;

import android.content.Intent;
import android.view.View;

import com.lanlazo.activity.LoginActivity;

/**
 * 忘记手势密码：退出登录，改用密码登录
 */
class ForgetPasswordClickListener implements View.OnClickListener {

    private final GestureLoginActivity activity;

    ForgetPasswordClickListener(GestureLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("type", 1));
        activity.finish();
    }
}
