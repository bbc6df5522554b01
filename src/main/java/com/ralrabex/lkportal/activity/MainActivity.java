/*
 * Hosts five tab fragments under a radio group: each checked button sets an index from 0 to 4, and
 * showFragment hides every tab fragment, then shows or adds the one tagged at that index, building
 * it through instantFragment on first use. The third tab opens the login screen when nobody is
 * logged in. A receiver registered in initViews and unregistered in onDestroy waits for the login
 * action and calls initCookie. initCookie opens the shop and community pages in off-screen web
 * views with the stored login cookie. Leaving for the home screen takes two back presses within
 * two seconds.
 */
package com.ralrabex.lkportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.base.BaseFragmentActivity;
import com.ralrabex.lkportal.base.MyUICheckUpdateCallback;
import com.ralrabex.lkportal.fragment.ArchivesFragment;
import com.ralrabex.lkportal.fragment.CommunityFragment;
import com.ralrabex.lkportal.fragment.HomeFragment;
import com.ralrabex.lkportal.fragment.MeFragment;
import com.ralrabex.lkportal.fragment.NewsFragment;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.mywebview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseFragmentActivity{

    /**
     * Index of the tab on show; it starts at 3, the news tab, so initView checks the fourth radio
     * button to match.
     */
    private int currIndex = 3;
    @Bind(R.id.group)
    RadioGroup group;
    @Bind(R.id.widget_menu_home1)
    RadioButton widgetMenuHome1;
    @Bind(R.id.widget_menu_home4)
    RadioButton widgetMenuHome4;
    private FragmentManager fragmentManager;
    private ArrayList<String> fragmentTags;
    private long exitTime = 0;

    /**
     * Static, so these off-screen web views are shared by all instances of this activity and
     * replaced each time initCookie runs.
     */
    public static X5WebView webView1;
    public static X5WebView webView2;
    public static X5WebView webView3;
    /**
     * initCookie sets the CASTGC cookie against order1 and tieziurl and opens them; mall is what
     * webView3 opens once webView1 reaches a member page.
     */
    public static String order1 = "https://login.portal.example/login?service=https%3A%2F%2Fmall.portal.example%2Ftocas_mobile.php%3Fret_url%3Dindex.php";
    public static  String tieziurl = "https://login.portal.example/login?service=https%3A%2F%2Fcommnuity.portal.example%2Ftocas.php%3Fret_url%3Dhttps%3A%2F%2Fcommnuity.portal.example%2Fforum.php";
    public static String mall = "https://mall.portal.example/mobile/index.php?app=buyer_order";

    private ReceiveBroadCast receiveBroadCast;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //检查更新
        BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("loginisok");
        receiveBroadCast = new ReceiveBroadCast();
        registerReceiver(receiveBroadCast,filter);

    }

    @Override
    protected void loadData() {
        initView();
    }

    private void initView() {
        this.fragmentManager = getSupportFragmentManager();
        //Fragment 的标签集合, 用于查找 Fragment 的时候
        this.fragmentTags = new ArrayList<>(Arrays.asList("HomeFragment", "CommunityFragment", "ArchivesFragment", "NewsFragment", "MeFragment"));

        // The button is checked before the listener below is attached, so no change event fires;
        // the first fragment comes from the explicit showFragment call instead.
        widgetMenuHome4.setChecked(true);

        showFragment(currIndex);
        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed leaves currIndex unchanged, so the same tab is simply shown
                // again.
                switch (checkedId) {
                    case R.id.widget_menu_home1:
                        currIndex = 0;
                        break;
                    case R.id.widget_menu_home2:
                        currIndex = 1;
                        break;
                    case R.id.widget_menu_home3:
                        currIndex = 2;
                        //判断是不是已经登录 如果未登录则登录
                        if (!MyApplication.isLogin()){
                            // The login screen opens on top while the archives tab is still shown
                            // beneath it by the call after the switch.
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, AppLoginActivity.class);
                            startActivityForResult(intent, AppLoginActivity.RESULT);
                        }
                        break;
                    case R.id.widget_menu_home4:
                        currIndex = 3;
                        break;
                    case R.id.widget_menu_home5:
                        currIndex = 4;
                        break;

                    default:
                        break;

                }
                showFragment(currIndex);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppLoginActivity.RESULT && resultCode == RESULT_OK) {
            currIndex = 2;
            showFragment(currIndex);
        }
    }


    /**
     * All changes go into one transaction. Tags are looked up by position, so fragmentTags must
     * stay in step with the cases in instantFragment, and an index outside 0 to 4 throws in
     * fragmentTags.get. Switching from tab 3 to tab 0 the first time hides NewsFragment, finds no
     * HomeFragment, and adds a new one to fragment_container under that tag; later switches only
     * hide and show.
     */
    private void showFragment(int currIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(currIndex));
        // 如果这个 Fragment 没有被创建
        if (fragment == null) {
            fragment = instantFragment(currIndex);
        }
        // 将其他 Fragment 隐藏
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment f = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (f != null && f.isAdded()) {
                fragmentTransaction.hide(f);
            }
        }
        // 如果已经被添加了, 则显示它
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
            // 如果没有被添加, 则添加
        } else {
            fragmentTransaction.add(R.id.fragment_container, fragment,
                    fragmentTags.get(currIndex));
        }
        // Unlike commit, this does not throw once the activity's state has been saved; the change
        // may then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Case numbers must match positions in fragmentTags; any other index returns null.
     */
    private Fragment instantFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new CommunityFragment();
                break;

            case 2:
                fragment = new ArchivesFragment();
                break;

            case 3:
                fragment = new NewsFragment();
                break;
            case 4:
                fragment = new MeFragment();
                break;
        }

        return fragment;
    }


    private void exit() {
        // Two presses count as an exit only within 2000 ms: with exitTime 0, a press at 10000 ms
        // shows the hint and records 10000, and a press at 11500 ms goes to the home screen
        // without finishing this activity.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(mContext, "再按一次返回桌面", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            gotoDesk(mContext);
        }
    }

    /**
     * 返回到桌面
     */
    public static void gotoDesk(Context context) {
        // Starts the launcher; FLAG_ACTIVITY_NEW_TASK lets this be called with a context that is
        // not an activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startMain);
    }

    //屏蔽返回键, 连按两次返回桌面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is always consumed; only the first down event calls exit, so holding the key
        // repeats neither the hint nor the exit. Every other key goes to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exit();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 设置cookie
     */
    public static void initCookie(Context context){

        // New web views are made on every call, even when no login is stored.
        webView1 = new X5WebView(context);
        webView2 = new X5WebView(context);
        webView3 = new X5WebView(context);
        String CASTGC = SharedPreferences.getInstance().getString("CASTGC","");
        if (SharedPreferences.getInstance().getString("haslogin", "false").equals("true")) {
            MyApplication.cookieSyncManager.startSync();
            MyApplication.cookieManager.setAcceptCookie(true);
            // setCookie scopes the cookie by the URL's host, so the pages loaded below are
            // requested with the token.
            MyApplication.cookieManager.setCookie(order1, "CASTGC="+CASTGC);
            MyApplication.cookieManager.setCookie(tieziurl, "CASTGC="+CASTGC);
            // Loading starts before the client is set; from then on the client keeps each redirect
            // inside this view.
            webView1.loadUrl(order1);
            webView1.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //重写此方法，当页面每次有跳转链接时使用WebView浏览，不调用系统浏览器。
                    view.loadUrl(url);
                    // On each redirect to a member page, webView3 opens the order list and gets a
                    // fresh client that keeps its own redirects in place.
                    if (url.contains("/mobile/index.php?app=member&act=")){//url地址可知道是已经登录的页面了
                        webView3.loadUrl(mall);
                        webView3.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                                webView.loadUrl(s);
                                return true;
                            }
                        });
                    }
                    return true;
                }
            });
            webView2.loadUrl(tieziurl);
            webView2.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //重写此方法，当页面每次有跳转链接时使用WebView浏览，不调用系统浏览器。
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadCast != null)
            unregisterReceiver(receiveBroadCast);
    }


    public class ReceiveBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginisok".equals(intent.getAction())){
                initCookie(MainActivity.this);
            }
        }
    }
}
