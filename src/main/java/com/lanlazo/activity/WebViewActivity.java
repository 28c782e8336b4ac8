/*
 * Embedded web page screen. The intent supplies the page in "url", an optional title in
 * "titleName" and a "share" flag. initWebView configures the WebView, loads the URL and installs a
 * chrome client and a page client, both of which receive this activity. When share is true, a
 * share-content request follows through HttpHelper and ShareContentCallBack. Share authorization
 * results from onActivityResult are forwarded to the ShareUtils singleton, which is destroyed
 * together with the activity.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.sms.HttpHelper;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ShareUtils;

/**
 * 内嵌webview
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    ProgressBar progressBar;

    String url;
    
    private boolean shareEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgitemwebview);
        initWebView();
        // This must follow initWebView, because shareEnabled is read from the intent only there;
        // called earlier, it would still be false.
        checkShare();
    }
    
    private void checkShare() {
        if (shareEnabled) {
            showShareDialog();
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.recharge_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_page);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);//自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//可以设置缓存
        webView.getSettings().setDomStorageEnabled(true);//本地存储
        webView.getSettings().setLoadWithOverviewMode(true); //打开的网页尺寸会自适应
        // When no title is passed, the title bar is set to an empty string.
        if (getIntent().getStringExtra("titleName") != null) {
            setTitleBar(this,
                    getIntent().getStringExtra("titleName"));
        } else {
            setTitleBar(this,
                    "");
        }
        // 这里写动态的url
        String pageUrl = getIntent().getStringExtra("url");
        MyLog.i(toString(), "开始加载页面url:" + pageUrl);
        webView.loadUrl(pageUrl);
        //是否是显示页需要分享
        shareEnabled=getIntent().getBooleanExtra("share", false);
        // The clients are installed after loadUrl has been called, within this same call on the
        // main thread.
        setWebClients();
    }

    private void showShareDialog(){
        // The request is tagged with this activity's toString(), and ShareContentCallBack receives
        // the response.
        HttpHelper.request(toString(), WebViewActivity.this, getString(R.string.net_normal_new) + getString(R.string.shareContent), new ShareContentCallBack(this));
    }

    private void setWebClients() {
        webView.setWebChromeClient(new WebProgressChromeClient(this));
        //设置此方法为不通过浏览器加载url
        webView.setWebViewClient(new WebPageClient(this));
    }

    /*
     * 分享授权的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        ShareUtils.getInstances().authorizeCallBack(requestCode,resultCode,result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUtils.getInstances().destroy();
    }

    @Override
    public void finish() {
        // Removes every view from the window's decor view before finishing, so the WebView has
        // left the hierarchy by the time the screen closes.
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
        viewGroup.removeAllViews();
        super.finish();
    }
}
