/*
 * Settings screen with three actions: back closes it, the exit row logs the user out, and the
 * version row starts an update check. Logout loads the logout address in the bound X5WebView and
 * wipes the login values in the app's preference store. It then clears cookies and stored WebView
 * files through clearWebViewCache, broadcasts exitapp and finishes. The WebViewClient set during
 * logout repeats that reset once a page finishes on the login address.
 */
package com.ralrabex.lkportal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.base.MyUICheckUpdateCallback;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so that SettingsActivity$$ViewBinder can assign these four fields directly.
     */
    @Bind(R.id.backImageButton)
    ImageButton backImageButton;
    @Bind(R.id.exitLayout)
    LinearLayout exitLayout;
    @Bind(R.id.check_version)
    LinearLayout checkVersion;
    @Bind(R.id.webView)
    X5WebView webView;

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only these three views get this activity as listener, and onClick tells them apart by
        // id; the webView serves only the logout request.
        backImageButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        checkVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageButton:
                finish();
                break;
            case R.id.exitLayout:
                webView.loadUrl("https://login.health.example/logout?service=https%3A%2F%2Frecord.health.example%2Fportal%2Fcaslogin");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                        super.onPageStarted(webView, url, bitmap);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // Runs only when the finished page's URL matches the login address
                        // exactly, so any extra query or fragment skips this reset.
                        if (url.equals("https://login.health.example/login?service=https%3A%2F%2Frecord.health.example%2Fportal%2Fcaslogin")) {
                            SharedPreferences.getInstance().putString("userId", "");
                            SharedPreferences.getInstance().putString("userName", "");
                            SharedPreferences.getInstance().putString("userPhone", "");
                            SharedPreferences.getInstance().putLong("exper", 0);
                            SharedPreferences.getInstance().putString("haslogin", "false");
                            SharedPreferences.getInstance().putString("CASTGC", "");
                            clearWebViewCache();
                            Intent intent = new Intent();
                            intent.setAction("exitapp");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });
                // These steps run at once after the load is queued, without waiting for the page,
                // so the stored login is wiped even if the logout request never completes. The
                // three user strings and CASTGC become empty, exper becomes 0 and haslogin the
                // string false.
                SharedPreferences.getInstance().putString("userId", "");
                SharedPreferences.getInstance().putString("userName", "");
                SharedPreferences.getInstance().putString("userPhone", "");
                SharedPreferences.getInstance().putLong("exper", 0);
                SharedPreferences.getInstance().putString("haslogin", "false");
                SharedPreferences.getInstance().putString("CASTGC", "");
                clearWebViewCache();
                Intent intent = new Intent();
                intent.setAction("exitapp");
                // Implicit broadcast with action exitapp for any receiver registered for it;
                // finish then closes this screen.
                sendBroadcast(intent);
                finish();
                break;
            case R.id.check_version:
                //检查版本
                BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback(SettingsActivity.this));
                break;
        }
    }

    /**
     * Clears cookies through the application's cookie manager and deletes the files directly
     * inside the app_webview folder next to the cache folder; for a cache dir ending in /cache,
     * the path is its sibling /app_webview.
     */
    public void clearWebViewCache(){
        MyApplication.cookieSyncManager.startSync();
        //清理cookie
        MyApplication.cookieManager.removeAllCookie();
        MyApplication.cookieManager.removeSessionCookie();
        MyApplication.cookieManager.removeExpiredCookie();
        String cachePath = getCacheDir().getParent() + "/app_webview";
        File file = new File(cachePath);
        if (file != null) {
            DeleteFile(file);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Deletes each direct child of rootFile and ignores the results; listFiles gives null for a
     * missing or non-directory path, which returns at once. A child directory that still holds
     * files stays, since File.delete removes only empty directories.
     */
    public void DeleteFile(File rootFile) {
        File files[] = rootFile.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
