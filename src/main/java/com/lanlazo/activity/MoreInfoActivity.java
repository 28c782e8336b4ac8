/*
 * Shows the "more info" page. It finds its rows by id and gives each its own listener object. It
 * then fills in the installed version name and the disk cache size, and posts the version name to
 * the version-update URL, whose reply goes to MoreInfoVersionCallback. ShareUtils is initialised
 * in initData, receives every activity result in onActivityResult and is destroyed in onDestroy,
 * so those three calls bracket its use for the life of the screen.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.DataCleanManager;
import com.lanlazo.utils.FileUtils;
import com.lanlazo.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 更多信息
 */
public class MoreInfoActivity extends BaseActivity {

    private LinearLayout recommendLayout, feedbackLayout, serviceLayout, firstBackLayout, cacheLayout,
            versionsLayout;
    private TextView versionText;
    TextView cacheText;
    TextView firstText, secondText;
    String latestVersion, updateUrl, isUpdate, updateMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        initViews();
        initData();
    }

    private void initViews () {
        recommendLayout = (LinearLayout) findViewById(R.id.tuijian);
        serviceLayout = (LinearLayout) findViewById(R.id.kefu);
        feedbackLayout = (LinearLayout) findViewById(R.id.yijian);
        firstBackLayout = (LinearLayout) findViewById(R.id.layout_first_back);
        cacheLayout = (LinearLayout) findViewById(R.id.layout_cache);
        versionsLayout = (LinearLayout) findViewById(R.id.layout_versions);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        versionText = (TextView) findViewById(R.id.tv_versions);
        // initListeners is called only after the layouts are found above; calling it earlier would
        // hit null fields.
        initListeners();
    }

    private void initData() {
        // Initialising ShareUtils from onCreate means it is set up before any onActivityResult
        // forwards to it.
        ShareUtils.getInstances().init(this);
        getVersionCode();
        checkVersion();
    }

    /**
     * 获取版本号、缓存大小
     */
    private void getVersionCode() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = null;
        try {
            // Version and cache size share one try. If the package lookup fails, neither text is
            // set. An error while measuring the cache is caught by the general catch, after the
            // version text is already shown.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionText.setText(packInfo.versionName);

            File cacheDir = FileUtils.getDiskCacheDir(MoreInfoActivity.this);
            // The cache size comes back as a ready-made string and goes straight into the text
            // view.
            String totalCacheSize = DataCleanManager.getCacheSize(cacheDir);//获取文件大小
            cacheText.setText(totalCacheSize);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测软件更新
     */
    private void checkVersion() {
        String versionName = "";
        /**
         * 获取当前程序的版本名称
         */
        PackageManager pm = MoreInfoActivity.this.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // If the lookup fails, versionName stays "" and the request is still sent with an
            // empty "verson" value.
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("verson", versionName);
        // Unlike the password screens, this HttpUtils is given no cookie store.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                getString(R.string.net_normal) + getString(R.string.verson_update),
                params, new MoreInfoVersionCallback(this));
    }

    private void initListeners() {
        //意见反馈
        feedbackLayout.setOnClickListener(new MoreInfoFeedbackClickListener(this));
        //头部返回
        firstBackLayout.setOnClickListener(new MoreInfoFirstBackClickListener(this));
        //客服
        serviceLayout.setOnClickListener(new MoreInfoServiceClickListener(this));
        //推荐
        recommendLayout.setOnClickListener(new MoreInfoRecommendClickListener(this));
        //缓存
        cacheLayout.setOnClickListener(new MoreInfoCacheClickListener(this));
        //版本号
        versionsLayout.setOnClickListener(new MoreInfoVersionsClickListener(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to ShareUtils, whatever its request or result code.
        ShareUtils.getInstances().authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUtils.getInstances().destroy();
    }
}
