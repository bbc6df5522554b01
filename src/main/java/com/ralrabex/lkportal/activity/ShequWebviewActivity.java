/*
 * Shows the page named by the url intent extra in an X5WebView, answers some resource requests
 * from bundled assets, and lets the page pick an image for upload. initViews reads the address,
 * fills offlineResources from the offline_res asset folder, starts the load and installs the
 * clients; the interceptors compare each request's last path segment with that set. The file
 * chooser parks the page's callback in mUploadFile, which onActivityResult answers with a file URI
 * or onResume answers with null. loadHistoryUrls counts intercepted links, so back steps through
 * WebView history until the count is zero and then closes the screen.
 */
package com.ralrabex.lkportal.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ShequWebviewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set true only by the first view client's onPageFinished.
     */
    boolean hasLoadSuccess = false;
    @Bind(R.id.webView)
    X5WebView webView;
    /**
     * Address read from the url extra in initViews and loaded once; later pages come from link
     * interception.
     */
    String loadUrl;
    /**
     * Request code that ties the chooser started by openFileChooser to its result in
     * onActivityResult.
     */
    private final static int REQUEST_UPLOAD_FILE_CODE = 12343;//上传图片
    /**
     * Page callback waiting for an upload choice; non-null from openFileChooser until
     * onActivityResult or onResume answers it, then reset to null so it is answered once.
     */
    private ValueCallback<Uri> mUploadFile;

    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;
    @Bind(R.id.backButton)
    Button backButton;

    //用于webview返回上级页面
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    /**
     * Bare file names found in the offline_res asset folder; the interceptors serve a request from
     * assets only when its last path segment is in this set.
     */
    private final Set<String> offlineResources = new HashSet<String>();
    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
        // The starting intent must carry extras with a String under url; without extras this line
        // throws, and a value of another type fails the cast.
        loadUrl = (String) getIntent().getExtras().get("url");
        // Filled before the load starts so the set is ready for the first intercepted request.
        fetchOfflineResources();
        webView.loadUrl(loadUrl);
        setWebChromeClient();
        // Shows the loading dialog; the active view client's onPageFinished dismisses it.
        showMyDialog(ShequWebviewActivity.this, "正在加载", "加载完成");
    }

    /**
     * The WebView keeps only the last client of each kind set. Of these, only the second chrome
     * client (file chooser) and the second view client (history, offline assets and the end of the
     * loading spinner) take effect.
     */
    private void setWebChromeClient() {

        if (webView != null) {

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                    // Grants twice the requested size, e.g. a 5 MB need raises the quota to 10 MB.
                    quotaUpdater.updateQuota(requiredStorage * 2);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    super.onPageStarted(webView, url, bitmap);
                    // Holds back network images until onPageFinished lifts the block.
                    webView.getSettings().setBlockNetworkImage(true);//加载好了再显示图片
                    showMyDialog(mContext, "正在加载", "加载完成");
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    webView.getSettings().setBlockNetworkImage(false);//加载好了再显示图片
                    hasLoadSuccess = true;
                    dismissMyDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    // Both longer overloads drop acceptType and capture and fall through to the
                    // one-argument version, so every route stores the callback and opens the same
                    // chooser.
                    openFileChooser(uploadFile);
                    LogUtil.i("maxwit", "Andorid4.1+");
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                    LogUtil.i("maxwit", "Andorid3.0+");
                    openFileChooser(uploadFile);
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile) {
                    LogUtil.i("maxwit", "Andorid3.0");
                    mUploadFile = uploadFile;
                    // Stores the page's callback before launching so onActivityResult can answer
                    // it; the chooser wraps the image picker from createCameraIntent.
                    startActivityForResult(Intent.createChooser(createCameraIntent(), "选择照片"), REQUEST_UPLOAD_FILE_CODE);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dismissMyDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Records each in-page link before loading it here; returning true keeps the
                    // navigation inside this WebView, and the list size drives the back handling.
                    loadHistoryUrls.add(url);
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();

                    LogUtil.i("css", "加载资源的url:   " + url);
                    // Worked case: a request ending in /static/app.js gives fileName app.js; if
                    // app.js is in offlineResources it is served from offline_res/app.js as
                    // application/x-javascript. A name with a query, such as app.js?v=2, never
                    // matches the set.
                    int index = url.lastIndexOf("/");
                    //有的url没有/
                    if (index != -1) {
                        String fileName = url.substring(index + 1);

                        LogUtil.i("css", "需要加载的资源名字：  " + fileName);

                        if (offlineResources.contains(fileName)) {
                            // Default type for a matched name that ends neither in .js nor in
                            // .css.
                            String mimeType = "text/html";
                            if (fileName.endsWith(".js")) {
                                mimeType = "application/x-javascript";
                            } else if (fileName.endsWith(".css")) {
                                mimeType = "text/css";
                            }
                            try {
                                InputStream inputStream = mContext.getAssets().open("offline_res/" + fileName);
                                LogUtil.i("css", "本地有该资源 " + fileName);
                                // The asset stream goes to the WebView as the response body,
                                // declared as UTF-8.
                                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                            } catch (IOException e) {
                                // A listed name whose asset cannot be opened falls through to the
                                // normal network load.
                                e.printStackTrace();
                            }
                        }
                    }

                    // Hands the URL string to the string overload of the base client, so unmatched
                    // requests load as usual.
                    return super.shouldInterceptRequest(view, url);
                }

                // Same lookup as the request-based overload, keyed on the raw URL string.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    LogUtil.i("css", "加载资源的url:   " + url);
                    int index = url.lastIndexOf("/");
                    //有的url没有/
                    if (index != -1) {
                        String fileName = url.substring(index + 1);

                        LogUtil.i("css", "需要加载的资源名字：  " + fileName);

                        if (offlineResources.contains(fileName)) {
                            String mimeType = "text/html";
                            if (fileName.endsWith(".js")) {
                                mimeType = "application/x-javascript";
                            } else if (fileName.endsWith(".css")) {
                                mimeType = "text/css";
                            }
                            try {
                                InputStream inputStream = mContext.getAssets().open("offline_res/" + fileName);
                                LogUtil.i("css", "本地有该资源 " + fileName);
                                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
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

    /**
     * Lists the names in the offline_res asset folder, one level deep, into offlineResources; an
     * IOException is printed and leaves the set empty, so every request goes to the network.
     */
    private void fetchOfflineResources() {
        AssetManager assets = getAssets();
        try {
            String[] strings = assets.list("offline_res");
            if (strings != null) Collections.addAll(offlineResources, strings);

            for (int i = 0; i < strings.length; i++) {
                LogUtil.i("css", "社区内页本地资源：" + strings[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhotoIntent.setType("image/*");
        return pickPhotoIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Turns the picked content URI into a file path through the MediaStore DATA column and
        // hands a file URI to the page. Cancel, no data, no cursor or column, or a null path leave
        // mUploadFile set for onResume to answer.
        if (requestCode == REQUEST_UPLOAD_FILE_CODE) {
            if (RESULT_OK == resultCode) {
                if (null == mUploadFile) return;

                Uri result = intent == null ? null : intent.getData();
                if (null != result) {
                    //这里应该为file地址
                    ContentResolver resolver = this.getContentResolver();
                    // Asks the MediaStore DATA column for the file path behind the content URI.
                    String[] projection = {MediaStore.Images.Media.DATA};

                    Cursor cursor = resolver.query(result, projection, null,
                            null, null);

                    String imgPath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        // moveToFirst fails on an empty result and getColumnIndex gives -1 for a
                        // missing column; either way imgPath stays null.
                        if (cursor.moveToFirst() && columnIndex >= 0) imgPath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    System.out.println("imgPath = " + imgPath);
                    if (null == imgPath) {
                        return;
                    }
                    File cameraFile = new File(imgPath);
                    // handleFile returns its argument, so the page gets a file URI for the path
                    // read above.
                    result = Uri.fromFile(handleFile(cameraFile));
                    mUploadFile.onReceiveValue(result);
                    // Clearing the callback here keeps onResume from answering it a second time
                    // with null.
                    mUploadFile = null;
                }
            }
        }
        // Runs for every request code and result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns cameraFile unchanged.
     */
    private File handleFile(File cameraFile) {
        //这里可以处理图片的压缩，缓存问题
        return cameraFile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult, so a pick that was not answered gets null once and the
        // page's upload request does not stay open.
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
            mUploadFile = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // Trace: start at the intent page and tap one link, so the list holds one URL;
                // back removes it and goBack returns to the start page; a second back finds the
                // list empty and finishes the activity.
                if (loadHistoryUrls.size() > 0) {
                    // remove(Object) drops the first entry equal to the newest URL, which still
                    // shrinks the list by one even when that URL appears twice.
                    loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: system back walks the WebView history while intercepted
        // links remain counted, and otherwise closes the screen.
        if (loadHistoryUrls.size() > 0) {
            loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
            webView.goBack();
        } else {
            finish();
        }
    }
}
