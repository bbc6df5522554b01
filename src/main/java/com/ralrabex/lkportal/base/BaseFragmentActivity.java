/*
 * Base for fragment activities, with the same onCreate order as the swipe-back base: fonts, then
 * the layout from getLayoutResId, then view binding, then initViews and loadData from the
 * subclass. It offers full-screen and tinted status bar helpers, plus one lazily created progress
 * HUD. showMyDialog shows the HUD, and dismissMyDialog hides it 300 ms later through a handler
 * message. onDestroy releases only the view binding.
 */
package com.ralrabex.lkportal.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralrabex.lkportal.app.Constant;
import com.ralrabex.lkportal.utils.FontsManager;
import com.ralrabex.lkportal.utils.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * describe: fragmentActivity的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected KProgressHUD hud;
    protected Context mContext;
    private static final int DISMISS = 300;
    private static final long DELAY_MILLIS = 300;
    /**
     * Created on the thread that builds the activity, so the delayed dismiss runs there. Messages
     * other than DISMISS are only passed to the superclass.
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
        setAppFonts(Constant.fonts);
        // Views must be inflated before ButterKnife.bind, and initViews runs only after the fields
        // are bound.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        loadData();
    }

    //设置应用的fonts
    protected void setAppFonts(String fonts) {
        FontsManager.initFormAssets(this, fonts);
        FontsManager.changeFonts(this);
    }

    //是否设置系统的虚拟键和状态
    protected void setFullScreen(boolean FEATURE_NO_TITLE, boolean FLAG_FULLSCREEN) {
        //定义全屏参数
        if (FEATURE_NO_TITLE) {
            // requestWindowFeature must run before setContentView in onCreate, or the feature
            // request is rejected.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        //设置全屏
        if (FLAG_FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    //设置透明状态栏
    @TargetApi(19)
    protected void setTranslucentStatus(int colorID) {
        // Below API 19 nothing changes. From API 19 on, the status bar becomes translucent and is
        // tinted with the given color resource.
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
        LogUtil.i("onDestroy", "onDestroy");
        // Only the bound views are released here; the HUD and any queued handler messages are left
        // as they are.
        ButterKnife.unbind(this);
    }


    //打开界面
    protected void openActivity(Class cls) {
        Intent intent = new Intent(mContext, cls);

        startActivity(intent);
    }

    //显示进度条
    protected void showMyDialog(Context context, String startMessage, String endMessage) {
        // Built from mContext on first use and reused afterwards. It can be cancelled by the user,
        // and no label is set.
        if (hud == null) {
            hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        hud.setCancellable(true);
        hud.show();
    }

    //取消进度条
    protected void dismissMyDialog() {
        mHandler.sendEmptyMessageDelayed(DISMISS, DELAY_MILLIS);
    }

    /**
     * init all views and add events
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * @return 布局layout的id
     */
    protected abstract int getLayoutResId();

    /**
     * 加载数据
     */
    protected abstract void loadData();

}
