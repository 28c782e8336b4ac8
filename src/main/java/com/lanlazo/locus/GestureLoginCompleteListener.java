/*
 * Compares each drawn pattern with the stored gesture. A match triggers login. A miss increments
 * the activity's errorCount, which persists across drawings, and shows how many tries are left;
 * the fifth miss forces password login. After the second miss, for example, the text reads
 * 错误次数2次,您还可以输入3次.
 */
package com.lanlazo.locus;

import android.graphics.Color;

import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.SpUtils;

/**
 * 手势解锁：与保存的手势比较，一致则登录；错 5 次后退出，改用密码登录
 */
class GestureLoginCompleteListener implements LocusPassWordView.OnCompleteListener {

    private final GestureLoginActivity activity;

    GestureLoginCompleteListener(GestureLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String password) {
        if (password.equals(SpUtils.getGesturePassword())) {
            activity.login();
            return;
        }
        activity.errorCount++;
        if (activity.errorCount < 5) {
            activity.pwdErrorText.setText("错误次数" + activity.errorCount + "次,您还可以输入" + (5 - activity.errorCount) + "次");
            activity.pwdErrorText.setTextColor(Color.parseColor("#144284"));
            return;
        }
        ToastUtils.show(activity, "手势密码错误次数过多，请重新登录");
        new ForgetPasswordClickListener(activity).onClick(null);
    }
}
