/*
 * Shows one web page in an X5WebView and sends each link the user follows from it to a separate
 * activity, with the address in the "url" extra. initViews finds the web view and installs the
 * link handler. loadData then loads pageUrl into that view, so it needs initViews to have run
 * first. Subclasses choose another page and activity through the protected constructor.
 */
package com.ralrabex.lkportal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.WebviewActivity;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 首页: 商城网站，点击的链接在 WebviewActivity 中打开
 */
public class HomeFragment extends BaseFragment {

    public static String homeUrl = "https://mall.portal.example/mobile/index.php";

    X5WebView webView;
    private final String pageUrl;
    private final Class<?> linkActivity;

    public HomeFragment() {
        this(homeUrl, WebviewActivity.class);
    }

    //pageUrl 在本页显示，点击的链接交给 linkActivity
    protected HomeFragment(String pageUrl, Class<?> linkActivity) {
        this.pageUrl = pageUrl;
        this.linkActivity = linkActivity;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        webView = (X5WebView) view.findViewById(R.id.webView);
        // Replaces the client X5WebView set up for itself, so followed links leave this page
        // instead of loading in place. Returning true stops the web view from loading the link as
        // well.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(mContext, linkActivity);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl(pageUrl);
    }
}
