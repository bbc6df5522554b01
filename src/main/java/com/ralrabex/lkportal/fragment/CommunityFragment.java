package com.ralrabex.lkportal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.ShequWebviewActivity;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 社区: 社区论坛，点击的链接在 ShequWebviewActivity 中打开
 */
public class CommunityFragment extends BaseFragment {

    public static String communityUrl = "http://commnuity.portal.example/forum.php";

    X5WebView webView;

    public CommunityFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        webView = (X5WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(mContext, ShequWebviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl(communityUrl);
    }
}
