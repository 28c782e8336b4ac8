/*
 * Mirrors the WebView's load progress onto WebViewActivity's progress bar, hiding the bar once
 * progress reaches 100.
 */
package com.lanlazo.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载进度：加载中显示进度条，完成后隐藏
 */
class WebProgressChromeClient extends WebChromeClient {

    private final WebViewActivity activity;

    WebProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Any value below 100 keeps the bar visible; at exactly 100 it hides.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
