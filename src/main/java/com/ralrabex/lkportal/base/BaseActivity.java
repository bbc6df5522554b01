/*
 * Base for swipe-back activities that fixes the setup order in onCreate: fonts, then the layout
 * from getLayoutResId, then view binding, then the subclass hooks initViews and loadData. It owns
 * one progress HUD that showMyDialog creates lazily and shows. dismissMyDialog posts a message so
 * the handler hides the HUD after a short delay. onDestroy unbinds the views, drops pending
 * handler messages and closes a visible HUD.
 */
package com.ralrabex.lkportal.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralrabex.lkportal.app.Constant;
import com.ralrabex.lkportal.utils.FontsManager;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.view.swipebacklayout.SwipeBackActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * describe: activity基类
 *      1. setFullScreen 是否显示系统的状态栏及虚拟键
 *      2. setTranslucentStatus 是否设置透明的状态栏，沉浸式状态栏
 *      3. ButterKnife.bind(this)
 *      4. 可以显示hud，手动释放
 *      5. ButterKnife.unbind(this)
 */
public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Stays null until the first showMyDialog call, then is reused for later calls.
     */
    protected KProgressHUD hud;
    protected Context mContext;
    private static final int DISMISS = 300;
    private static final long DELAY_MILLIS = 300;
    /**
     * Created on the thread that builds the activity, so the delayed dismiss reaches the HUD on
     * that thread. Messages other than DISMISS are only passed to the superclass.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    if (hud != null && hud.isShowing()) {
                        hud.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // ButterKnife.bind must follow setContentView so the bound ids exist, and initViews runs
        // only after the fields are bound.
        setAppFonts(Constant.fonts);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        loadData();
    }

    //设置应用的fonts
    @Override
    protected void setAppFonts(String fonts) {
        FontsManager.initFormAssets(this, fonts);
        FontsManager.changeFonts(this);
    }

    //是否设置系统的虚拟键和状态
    @Override
    protected void setFullScreen(boolean FEATURE_NO_TITLE, boolean FLAG_FULLSCREEN) {
        //定义全屏参数
        if (FEATURE_NO_TITLE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        //设置全屏
        if (FLAG_FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    //设置透明状态栏,v19以上有效
    @Override
    @TargetApi(19)
    protected void setTranslucentStatus(int colorID) {
        // Below API 19 this does nothing. From API 19 on, the status bar becomes translucent and
        // is tinted with the given color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorID);//通知栏所需颜色
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy","onDestroy");
        ButterKnife.unbind(this);
        // the dialog and a pending dismiss must not outlive the activity
        mHandler.removeCallbacksAndMessages(null);
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }


    //打开界面
    @Override
    protected void openActivity(Class cls){
        Intent intent = new Intent(mContext,cls);

        startActivity(intent);
    }

    //显示进度条
    @Override
    protected void showMyDialog(Context context, String startMessage, String endMessage) {
        // The HUD is built on mContext, labelled with startMessage, and can be cancelled by the
        // user.
        if (hud == null) {
            hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        hud.setCancellable(true);
        hud.setLabel(startMessage);
        hud.show();
    }

    //取消进度条
    @Override
    protected void dismissMyDialog() {
        // The hide happens 300 ms later on the handler. The handler checks isShowing first, so
        // calling this with no visible HUD does nothing.
        mHandler.sendEmptyMessageDelayed(DISMISS, DELAY_MILLIS);
    }

    /**
     * init all views and add events
     */
    @Override
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * @return 布局layout的id
     */
    @Override
    protected abstract int getLayoutResId();

    /**
     * 加载数据
     */
    @Override
    protected abstract void loadData();


}
