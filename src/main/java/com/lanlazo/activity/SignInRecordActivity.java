/*
 * Shows the user's sign-in points and asks the server for the current sign-in status. The score
 * comes from the "jifen" intent extra. The status request posts uid, pkey and an MD5 signature to
 * the ucheck endpoint, and SignInCheckCallback receives the reply. A guide link opens
 * SignInDetailsDialog, and the back button finishes the screen.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_sign_in_record)
public class SignInRecordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btnreturn)
    private ImageView backButton;
    @ViewInject(R.id.sign_guide)
    private TextView signGuideText;
    @ViewInject(R.id.scoreboard)
    private TextView scoreboardText;
    @ViewInject(R.id.gv_data)
    GridView dataGrid;
    @ViewInject(R.id.sign_success)
    TextView signSuccessText;
    List<String> dictList = new ArrayList<String>(); // 积分字典
    String todaySign = "0";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // initData runs first, so dictList is fully filled and the listeners are bound before the
        // status request is sent.
        initData();
        showScore();
    }

    /**
     * 显示积分结果
     */
    private void showScore() {
        // Falls back to 0 when the launching intent has no "jifen" extra.
        int score = getIntent().getIntExtra("jifen", 0);
        // Appending "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        scoreboardText.setText(score + "");
        loadSignInStatus();
    }

    /**
     * 请求签到状态
     */
    private void loadSignInStatus() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("pkey", AppConfig.pkey);
        // md5値
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid));
        HttpUtils http = new HttpUtils();
        http.configCookieStore(AppConfig.cookieStore);
        http.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.ucheck), params,
                new SignInCheckCallback(SignInRecordActivity.this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Tints the status bar to the sign-in top bar colour.
        UiUtils.setActivityStateColor(this, getResources().getColor(R.color.signinrecord_topbar_bg));
        bindClickListeners();

        // Seven point labels in rising order: +1, +3, +5, +7, +9, +12 and +15.
        dictList.add("积分+1");
        dictList.add("积分+3");
        dictList.add("积分+5");
        dictList.add("积分+7");
        dictList.add("积分+9");
        dictList.add("积分+12");
        dictList.add("积分+15");
    }

    /**
     * 设置点击监听
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        signGuideText.setOnClickListener(this);
    }


    /**
     * 点击事件处理
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnreturn:
                finish();
                break;
            case R.id.sign_guide:
            /* 弹出签到细则 */
                showSignGuideDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 弹出签到细则
     */
    private void showSignGuideDialog() {
        // The dialog gets this activity both as its context and as a second argument, along with
        // the details layout.
        new SignInDetailsDialog(this, this, R.layout.dialog_signinrecord_details).show();
    }
}
