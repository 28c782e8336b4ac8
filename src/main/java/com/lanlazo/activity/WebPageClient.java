/*
 * Keeps link clicks inside the WebView and records the current url on WebViewActivity.
 */
package com.lanlazo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在本页打开，不交给浏览器
 */
class WebPageClient extends WebViewClient {

    private final WebViewActivity activity;

    WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The stored url is the most recently clicked link.
        activity.url = url;
        view.loadUrl(url);
        // Returning true tells the WebView the load has already been handled.
        return true;
    }
}
