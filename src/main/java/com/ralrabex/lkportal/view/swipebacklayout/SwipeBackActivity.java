/*
 * Base activity that wraps its window content in a SwipeBackLayout so it can be closed by dragging
 * from the left edge. The layout is created in onCreate and attached in onPostCreate, after the
 * subclass has set its content view. The public methods forward to it.
 */
package com.ralrabex.lkportal.view.swipebacklayout;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 可以从屏幕左边缘滑动关闭的Activity基类
 */
public abstract class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    protected Context context;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the activity itself for use by subclasses.
        context = this;
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setContentView已完成, 把窗口的内容包进SwipeBackLayout
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }

    /**
     * The abstract methods below have no bodies here and none is called by this class; each
     * subclass must implement them.
     */
    protected abstract void setAppFonts(String fonts);

    protected abstract void setFullScreen(boolean FEATURE_NO_TITLE, boolean FLAG_FULLSCREEN);

    protected abstract void setTranslucentStatus(int colorID);

    protected abstract void openActivity(Class cls);

    protected abstract void showMyDialog(Context context, String startMessage, String endMessage);

    protected abstract void dismissMyDialog();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected abstract void loadData();
}
