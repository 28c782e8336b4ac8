/*
 * Invite-friends screen: it tints the status bar, binds the back button and four share rows to
 * onClick, sets up the ShareUtils singleton with this activity, and posts the uid to the invite
 * endpoint behind a progress indicator. InviteInfoCallBack receives the reply. Each share row
 * calls openShare with one SHARE_MEDIA platform constant. The singleton follows this screen's
 * lifetime: activity results go to its authorizeCallBack, and onDestroy calls destroy.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.ShareUtils;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @ClassName: InviteFriendsActivity
 * @PackageName com.lanlazo.activity
 * @Description: 推荐好友
 */
@ContentView(R.layout.activity_invite_friends)
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.iv_top_back) private ImageView backButton; //返回按钮

    @ViewInject(R.id.ll_weichat) private LinearLayout wechatLayout; //微信

    @ViewInject(R.id.ll_friend_circle) private LinearLayout friendCircleLayout;

    @ViewInject(R.id.ll_qzone) private LinearLayout qzoneLayout; //空间

    @ViewInject(R.id.ll_twitter) private LinearLayout twitterLayout; //微博

    @ViewInject(R.id.iv_2d_barcode)
    ImageView qrCodeImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTopBar();
        initShare();
    }

    private void initTopBar(){
        UiUtils.setActivityStateColor(this,getResources().getColor(R.color.invitefriends_topbar_bg));
        bindClicks();
    }

    private void initShare(){
        // init must come before any openShare call; it runs in onCreate, before a share row can be
        // tapped.
        ShareUtils.getInstances().init(this);
        loadInviteInfo();
    }

    private void loadInviteInfo(){
        // Shown before the request is sent; closing it is left to InviteInfoCallBack, which
        // receives this activity.
        ProgressUtils.getInstances().showProgress(this,"正在努力加载中");
        HttpUtils httpUtils = new HttpUtils();
        // Uses the shared AppConfig cookie store, so the request carries whatever cookies that
        // store holds.
        httpUtils.configCookieStore(AppConfig.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);

        // The URL is net_normal_new followed by the uvite path.
        httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new)+ getString(R.string.uvite),params,new InviteInfoCallBack(this));
    }


    private void bindClicks(){
        backButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        friendCircleLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // top_back and iv_top_back both close the screen; only iv_top_back is registered in
            // bindClicks.
            case R.id.top_back:
                finish();
                break;
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.ll_weichat:
                // Platforms by row: WEIXIN, WEIXIN_CIRCLE, QZONE and SINA.
                ShareUtils.getInstances().openShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_friend_circle:
                ShareUtils.getInstances().openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qzone:
                ShareUtils.getInstances().openShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.ll_twitter:
                ShareUtils.getInstances().openShare(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share authorisation that returns through an activity result is handed to ShareUtils
        // here.
        ShareUtils.getInstances().authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the singleton after the activity is torn down, so a later screen has to call
        // init again.
        ShareUtils.getInstances().destroy();
    }
}
