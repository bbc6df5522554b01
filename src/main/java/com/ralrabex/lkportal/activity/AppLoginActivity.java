/*
 * Shows the login web page in an embedded web view. Requests whose last path segment matches a
 * file in the app's offline_res assets are answered from that asset instead of the network. The
 * page callbacks set the title from the URL and show a loading dialog until the first page
 * finishes. When the page's script calls callPay with JSON and the cookie holds CASTGC, every
 * cookie pair and some user fields are saved to preferences and a message is sent to mHandler. On
 * the main thread, mHandler puts the ticket cookie on two further login URLs and loads them in new
 * web views. After one second it broadcasts "loginisok", sets a result and finishes.
 */
package com.ralrabex.lkportal.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.LoginBean;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录页面
 */
public class AppLoginActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.webView)
	X5WebView webView;
	@Bind(R.id.backImageButton)
	ImageButton backImageButton;
	@Bind(R.id.title)
	TextView title;
	/**
	 * Stays false until the first onPageFinished; onPageStarted shows the loading dialog only
	 * while it is false, so later navigation within the page shows no dialog.
	 */
	boolean hasLoadSuccess = false;
	public static final int RESULT = 321;
	/**
	 * The handler creates these; being static, they stay reachable after this activity finishes.
	 */
	public static X5WebView webView1;
	public static X5WebView webView2;
	public static X5WebView webView3;

	/**
	 * Starts as the login page; onPageFinished overwrites it with each finished URL, callPay reads
	 * the cookie for it, and onDestroy restores it, since the static value outlives the instance.
	 */
	private static String WEBVIEW_URL = "https://record.healthportal.example/portal/caslogin";

	/**
	 * Login URLs that the handler seeds with the CASTGC cookie before loading them in background
	 * web views.
	 */
	public static String order1 = "https://login.healthportal.example/login?service=https%3A%2F%2Fmall.healthportal.example%2Ftocas_mobile.php%3Fret_url%3Dindex.php";
	public static String tieziurl = "https://login.healthportal.example/login?service=https%3A%2F%2Fcommnuity.healthportal.example%2Ftocas.php%3Fret_url%3Dhttps%3A%2F%2Fcommnuity.healthportal.example%2Fforum.php";
	public static String mall = "https://mall.healthportal.example/mobile/index.php?app=buyer_order";
	/**
	 * Bare file names under assets/offline_res, filled once by fetchOfflineResources and looked up
	 * on every intercepted request.
	 */
	private final Set<String> offlineResources = new HashSet<String>();


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_login_webview;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		backImageButton.setOnClickListener(this);
		fetchOfflineResources();
		webView.loadUrl(WEBVIEW_URL);
		webView.setWebViewClient(new MyWebViewClient());
		webView.addJavascriptInterface(new JSInterface(), "PINGPP_ANDROID_SDK");// 为js注册一个接口 供js直接调用
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 获取本地需要拦截的静态资源列表文件
	 */
	private void fetchOfflineResources() {
		AssetManager assets = getAssets();
		try {
			// list returns only the direct entries' names; if it throws, the set stays empty and
			// every request goes to the network.
			String[] res = assets.list("offline_res");
			if (res != null) {
				Collections.addAll(offlineResources, res);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The checks run in order, and a URL that matches none keeps the previous title; the
			// text "登录" is what onClick and onBackPressed test to decide between closing and going
			// back.
			if (url.contains("login.healthportal.example/regist")) {
				title.setText("注册");
			} else if (url.contains("login.healthportal.example/password")) {
				title.setText("找回密码");
			} else if (url.contains("login.healthportal.example/login")) {
				title.setText("登录");
			}
			// Network images are blocked while the page loads and unblocked again in
			// onPageFinished.
			view.getSettings().setBlockNetworkImage(true);
			if (!hasLoadSuccess) {
				showMyDialog(mContext, "正在加载", "加载完成");
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			WEBVIEW_URL = url;
			view.getSettings().setBlockNetworkImage(false);
			hasLoadSuccess = true;
			dismissMyDialog();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Example: ".../static/app.js" gives name "app.js", which is served from
			// offline_res/app.js as application/x-javascript; a name with a query, such as
			// "app.js?v=2", does not match the set.
			String url = request.getUrl().toString();
			int i = url.lastIndexOf("/");
			if (i != -1) {
				String name = url.substring(i + 1);
				if (offlineResources.contains(name)) {
					// Any extension other than .js or .css is served as text/html.
					String mimeType = "text/html";
					if (name.endsWith(".js")) {
						mimeType = "application/x-javascript";
					} else if (name.endsWith(".css")) {
						mimeType = "text/css";
					}
					try {
						InputStream open = mContext.getAssets().open("offline_res/" + name);
						LogUtil.i("portaltag", "加载本地该资源 " + name);
						// The open stream is handed to the web view, which reads the body from it.
						return new WebResourceResponse(mimeType, "UTF-8", open);
					} catch (IOException e) {
						// If the asset cannot be opened, the request falls through to the network.
						e.printStackTrace();
					}
				}
			}
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			int i = url.lastIndexOf("/");
			if (i != -1) {
				String name = url.substring(i + 1);
				if (offlineResources.contains(name)) {
					String mimeType = "text/html";
					if (name.endsWith(".js")) {
						mimeType = "application/x-javascript";
					} else if (name.endsWith(".css")) {
						mimeType = "text/css";
					}
					try {
						InputStream open = mContext.getAssets().open("offline_res/" + name);
						LogUtil.i("portaltag", "加载本地该资源 " + name);
						return new WebResourceResponse(mimeType, "UTF-8", open);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return super.shouldInterceptRequest(view, url);
		}

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backImageButton:
				// On the login page the back button closes the screen with a slide-down exit
				// animation; on the register or password pages it steps back in the web history.
				if (title.getText().equals("登录")) {
					finish();
					overridePendingTransition(0, R.anim.push_bottom_out);
				} else {
					webView.goBack();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back button in onClick.
		if (title.getText().equals("登录")) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		} else {
			webView.goBack();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 *  webView赋空处理
		 */
		webView = null;
		// Reset so the next instance starts again at the login page.
		WEBVIEW_URL = "https://record.healthportal.example/portal/caslogin";
	}

	class JSInterface {
		@JavascriptInterface
		public void callPay(String data) {
			// A null payload is ignored, and nothing is stored.
			if (data != null) {
				try {
					MyApplication.cookieSyncManager.startSync();
					String cookiestr = MyApplication.cookieManager.getCookie(WEBVIEW_URL);// 检验cookie 中是否包含 castgc  有就存储cookie
					if (cookiestr != null && cookiestr.contains("CASTGC=")) {
						// 如果登录成功 那么 自动依次登录商城、社区
						MyApplication.cookieManager.setAcceptCookie(true);
						// sdk<21 时用 CookieSyncManager 同步，否则 flush 持久化 cookie
						if (Build.VERSION.SDK_INT < 21) {
							MyApplication.cookieSyncManager.sync();
						} else {
							MyApplication.cookieManager.flush();
						}
						LoginBean loginbean = JacksonUtil.fromJson(data, LoginBean.class);
						// Splits the cookie header into name=value pairs, e.g. "CASTGC=abc;
						// JSESSIONID=x" gives two pairs.
						String[] cookie = cookiestr.split("; ");
						String CASTGC = cookie[0].split("=", 2)[1];
						for (String cookie1 : cookie) {
							// Key is the text before the first '=', value all after it, so "a=b=c"
							// stores "b=c" under "a"; this is how the handler later finds "CASTGC"
							// in preferences.
							String key = cookie1.substring(0, cookie1.indexOf("="));
							String value = cookie1.substring(cookie1.indexOf("=") + 1);
							SharedPreferences.getInstance().putString(key, value);
						}
						SharedPreferences.getInstance().putString("userId", loginbean.getArchiveuerid());
						SharedPreferences.getInstance().putString("userName", loginbean.getUsername());
						SharedPreferences.getInstance().putString("userPhone", loginbean.getTelephone());
						// Stores the login time in milliseconds.
						SharedPreferences.getInstance().putLong("exper", System.currentTimeMillis());
						SharedPreferences.getInstance().putString("haslogin", "true");
						// Methods called from JavaScript run off the UI thread, so the view work
						// is handed to mHandler, which was created with the activity on the main
						// thread.
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				} catch (IOException e) {
					// A parse failure in JacksonUtil ends the call before any preference is
					// written, so no message reaches the handler.
					e.printStackTrace();
				}
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Reads the ticket that callPay saved from the cookie pairs.
					String castgc = SharedPreferences.getInstance().getString("CASTGC", "");
					MyApplication.cookieSyncManager.startSync();
					MyApplication.cookieManager.setAcceptCookie(true);
					// Setting the cookie before the loads below lets both login requests carry the
					// ticket.
					MyApplication.cookieManager.setCookie(order1, "CASTGC=" + castgc);
					MyApplication.cookieManager.setCookie(tieziurl, "CASTGC=" + castgc);
					webView1 = new X5WebView(context);
					webView2 = new X5WebView(context);
					webView3 = new X5WebView(context);
					showMyDialog(mContext, "正在加载", "加载完成");
					webView1.loadUrl(order1);
					// The client keeps every redirect inside the same background view and logs it.
					webView1.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);//当打开新链接时，使用当前的 WebView 进行显示
							LogUtil.i("portaltag", "webView1order1" + url);
							return true;
						}
					});
					webView2.loadUrl(tieziurl);
					webView2.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);//当打开新链接时，使用当前的 WebView 进行显示
							LogUtil.i("portaltag", "webViewtieziurl" + url);
							return true;
						}
					});

					// The one-second delay is fixed; it does not wait for the background loads to
					// finish.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissMyDialog();
							Intent intent = new Intent();
							intent.setAction("loginisok");
							sendBroadcast(intent);
							setResult(RESULT);
							// This second call replaces the first, so the caller receives
							// RESULT_OK.
							setResult(RESULT_OK);
							finish();
						}
					}, 1000);
					break;
				default:
					break;
			}
		}
	};


}
