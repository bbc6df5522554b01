/*
 * Sets up a Tencent X5 WebView the same way from both constructors and installs a client that
 * keeps followed links inside the view.
 */
package com.ralrabex.lkportal.view.mywebview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5内核WebView: 打开JS、DOM存储等页面需要的设置, 链接在本控件内打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // A wide viewport together with overview mode lays pages out at their own viewport width
        // and zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // This client is only the default. A later setWebViewClient, like HomeFragment's, replaces
        // it, and then links stop loading in place.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 不调用系统浏览器
                view.loadUrl(url);
                // Returning true tells the view the URL has been handled, since loadUrl above
                // already started it.
                return true;
            }
        });
    }
}
