/*
 * Hosts the set-gesture-password screen. onCreate injects the views, then initData reads the type
 * extra, retitles the screen to "modify gesture password" for type 2 and hands this activity to a
 * GestureSetCompleteListener. The type also controls leaving the screen: the back key works only
 * for types 2 and 3, and finish adds a fade transition for every type except 2.
 */
package com.lanlazo.locus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置手势密码
 */
@ContentView(R.layout.activity_set_gesture_password)
public class GestureSetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_pwd)
    TextView pwdText;
    @ViewInject(R.id.tv_rt_pwd)
    TextView rtPwdText;
    @ViewInject(R.id.mLocusPassWordView)
    LocusPassWordView passwordView;

    /**
     * Package-private flag starting as true, reachable from classes in this package such as the
     * completion listener.
     */
    boolean isFirstInput = true;

    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();

    }

    private void initData() {
        UiUtils.setActivityStateColor(this, getResources().getColor(R.color.login_bg_orange));
        // Uses the literal key "type", which matches GestureLoginActivity.EXTRA_TYPE; a missing
        // extra gives 0.
        type = getIntent().getIntExtra("type", 0);

        SharedPreferences shared = getSharedPreferences("savelogin", MODE_PRIVATE);
        String uid = shared.getString("uid", "");
        String userPhone = shared.getString("user_phone", "");

        if (type == 2) {
            titleText.setText("修改手势密码");
        }

        setListeners();
    }

    private void setListeners() {
        passwordView.setOnCompleteListener(new GestureSetCompleteListener(this));
    }

    @Override
    public void onBackPressed() {
        // For any other type, including the default 0, the back press is swallowed, so the user
        // cannot leave this screen with the back key.
        if (type == 2 || type == 3)
            super.onBackPressed();
    }


    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish so the fade replaces the
        // default exit animation; type 2 keeps the default.
        if (type != 2)
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
    }
}
