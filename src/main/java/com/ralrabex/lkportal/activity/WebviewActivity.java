/*
 * Shows a web page whose URL comes in the launching intent's "url" extra, inside an X5WebView. A
 * custom WebViewClient shows a loading dialog while pages load, offers a reload when a page fails,
 * and hands login URLs to AppLoginActivity, reloading when it returns with RESULT_OK. It also
 * serves requests from bundled assets when the file name matches one listed under offline_res.
 * Links followed in the page are counted in loadHistoryUrls, which the back button and
 * onBackPressed consume before closing the screen. A file chooser requested by the page is stored
 * in mUploadFile and answered in onActivityResult, or with null in onResume.
 */
package com.ralrabex.lkportal.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.webView)
    X5WebView webView;
    @Bind(R.id.backButton)
    Button backButton;
    /**
     * loadUrl is the starting address; lastUrl tracks the latest navigation and is what the error
     * dialog reloads.
     */
    String loadUrl;
    String lastUrl;
    /**
     * Set true for each followed link and false when going back, so only forward navigation shows
     * the loading dialog.
     */
    boolean showDialog = true;
    private long lastClickTime = 0;

    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * One entry per in-page navigation that was not a login URL; only its size is read, to decide
     * between going back and finishing.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    /**
     * File names found in assets/offline_res, filled once in initViews before the first page load.
     */
    private final Set<String> offlineResources = new HashSet<String>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {

        backButton.setOnClickListener(this);
        // Requires the launching intent to carry extras with a "url" value.
        loadUrl = (String) getIntent().getExtras().get("url");
        // Filled before loadUrl, so the first page's requests can already be matched.
        fetchOfflineResources();
        lastUrl = loadUrl;
        webView.loadUrl(loadUrl);
        setWebChromeClient();
    }

    private void fetchOfflineResources() {

        AssetManager assets = getAssets();
        try {
            // Lists only the direct entries of offline_res; on IOException the set stays empty and
            // every request goes to the network.
            String res[] = assets.list("offline_res");
            if (res != null)
                Collections.addAll(offlineResources, res);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void setWebChromeClient() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                // All three openFileChooser overloads end in the one-argument form, which stores
                // the callback and opens the chooser.
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    openFileChooser(uploadFile);
                    LogUtil.i("devlog", "Andorid4.1+");
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {

                    LogUtil.i("devlog", "Andorid3.0+");
                    openFileChooser(uploadFile);
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile) {
                    LogUtil.i("devlog", "Andorid3.0");
                    mUploadFile = uploadFile;

                    // The chooser's result returns under REQUEST_UPLOAD_FILE_CODE and is handled
                    // in onActivityResult.
                    startActivityForResult(Intent.createChooser(createCameraIntent(), "选择照片"), REQUEST_UPLOAD_FILE_CODE);
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (showDialog) {
                        showMyDialog(mContext, "正在加载", "加载完成");
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs for every finished page, whether or not the dialog was shown.
                    dismissMyDialog();
                }

                /**
                 * 当网页出错误时调用
                 */
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                    // Replaces the failed page with empty content before asking; confirming
                    // reloads lastUrl.
                    webView.loadData("", "", "");
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
                    builder.setMessage("网络不好重新加载");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl(lastUrl);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i("devlog1", "Andorid3.0url" + url);
                    // URLs containing "app=member&act=login" or "tocas_mobile.php" open
                    // AppLoginActivity with code 1122 and are not added to the history. lastUrl is
                    // updated in both branches, and returning true keeps the web view from loading
                    // the URL itself.
                    if (url.contains("app=member&act=login")||url.contains("tocas_mobile.php")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AppLoginActivity.class);
                        startActivityForResult(intent, 1122);
                    } else {
                        loadHistoryUrls.add(url);
                        showDialog = true;
                        view.loadUrl(url);
                    }
                    lastUrl = url;
                    return true;//不做默认处理
                }

                //Android 5.0(Lollipop) 以上
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Matches on the text after the last "/": "…/static/app.js?v=2" gives
                    // "app.js?v=2", which only matches an asset with exactly that name, query
                    // included.
                    String url = request.getUrl().toString();
                    int index;
                    if ((index = url.lastIndexOf("/")) != -1) {
                        String suffix = url.substring(index + 1);
                        if (offlineResources.contains(suffix)) {
                            String mimeType;
                            // The MIME type comes from the extension alone: .js and .css get their
                            // own types and any other name is labeled text/html.
                            if (suffix.endsWith(".js"))
                                mimeType = "application/x-javascript";
                            else if (suffix.endsWith(".css"))
                                mimeType = "text/css";
                            else
                                mimeType = "text/html";
                            try {
                                InputStream is = mContext.getAssets().open("offline_res/" + suffix);
                                LogUtil.i("devlog", "加载本地该资源 " + suffix);
                                return new WebResourceResponse(mimeType, "UTF-8", is);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A missing name or a failed asset open falls back to the default handling of
                    // the URL.
                    return super.shouldInterceptRequest(view, url);
                }

//Android的版本在5.0之前
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                    int index;
                    if ((index = url.lastIndexOf("/")) != -1) {
                        String suffix = url.substring(index + 1);
                        if (offlineResources.contains(suffix)) {
                            String mimeType;
                            if (suffix.endsWith(".js"))
                                mimeType = "application/x-javascript";
                            else if (suffix.endsWith(".css"))
                                mimeType = "text/css";
                            else
                                mimeType = "text/html";
                            try {
                                InputStream is = mContext.getAssets().open("offline_res/" + suffix);
                                LogUtil.i("devlog", "加载本地该资源 " + suffix);
                                return new WebResourceResponse(mimeType, "UTF-8", is);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }
            });
        }
    }


    private static final int REQUEST_UPLOAD_FILE_CODE = 12343;

    private Intent createCameraIntent() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openIntent.setType("image/*");
        return openIntent;
    }

    private ValueCallback<Uri> mUploadFile;

    /**
     * Code 1122 with RESULT_OK reloads the page. For an upload, the content Uri is resolved to a
     * file path through the MediaStore DATA column, and a file Uri is handed to the callback. The
     * callback is then cleared, and it stays set when there is no Uri, cursor, column or path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            webView.reload();
        } else {
            if (requestCode == REQUEST_UPLOAD_FILE_CODE && resultCode == Activity.RESULT_OK) {
                if (mUploadFile != null) {
                    Uri uri = data == null ? null : data.getData();
                    if (null != uri) {
                        ContentResolver cr = getContentResolver();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = cr.query(uri, projection, null, null, null);
                        String imgPath = null;
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            if (cursor.moveToFirst() && columnIndex >= 0) imgPath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                        System.out.println("imgPath = " + imgPath);
                        if (null != imgPath) {
                            File f = new File(imgPath);
                            File s = handleFile(f);
                            uri = Uri.fromFile(s);
                            mUploadFile.onReceiveValue(uri);
                            mUploadFile = null;
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns its argument unchanged, so the picked file itself is passed to the page.
     */
    private File handleFile(File data) {
        return data;
    }

    /**
     * onActivityResult runs before onResume, so a delivered file has already cleared mUploadFile.
     * A callback still pending here receives null, once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
            mUploadFile = null;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * The on-screen back button follows the same rule as onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:

                // Pages not counted in the history, such as the starting URL, are left by
                // finishing instead of going back.
                if (loadHistoryUrls.size() > 0) {
                    // remove(Object) drops the first equal string, so [a, b, a] becomes [b, a];
                    // the count still falls by one, which is all that is read.
                    loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                    showDialog = false;
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            default:

                break;
        }

    }


    @Override
    public void onBackPressed() {
        // Goes back within the web view while counted navigations remain and finishes the activity
        // once none are left.
        if (loadHistoryUrls.size() > 0) {
            loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
            showDialog = false;
            webView.goBack();
        } else {
            finish();
        }
    }
}
