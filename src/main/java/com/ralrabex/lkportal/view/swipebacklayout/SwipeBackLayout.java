/*
 * Wraps an activity's content so that a drag from the left edge moves it with the finger and, on
 * release, slides it back or off screen. A ViewDragHelper reads the touches, DragCallback clamps
 * the drag and records the offset, and mSettleRunnable drives the settle animation frame by frame.
 * When the content reaches its full width to the right, the activity finishes with no exit
 * animation. attachToActivity must run before any touch or layout, because the other methods use
 * the activity and content view it stores.
 */
package com.ralrabex.lkportal.view.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住Activity的内容: 从左边缘拖动时内容随手指移动, 松手时超过阈值则滑出并关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {

    /** 松手时内容移出的比例超过它就关闭 */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * Current left offset of the content, written on every drag move and reapplied by onLayout.
     */
    private int mContentLeft;

    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the view one step and returns true while motion remains, so
            // the runnable reposts itself each frame until the view rests.
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags from the left edge are tracked; onEdgeDragStarted captures the content for
        // them.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把decor view的内容移到本布局里, 本布局再放进decor view
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // 窗口背景给内容, 窗口本身透明, 拖开时能看到下面的界面(主题为半透明窗口时)
        decorChild.setBackgroundResource(background);
        // The window background becomes transparent, while the content keeps the theme's window
        // background.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decor.removeView(decorChild);
        // The old decor child becomes this layout's only child and this layout becomes the decor's
        // child, so all window content moves together.
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 把内容滑出屏幕然后关闭Activity
     */
    public void scrollToFinishActivity() {
        // Returns false when the content already sits at the target, in which case the activity is
        // finished at once.
        if (mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0)) {
            ViewCompat.postOnAnimation(this, mSettleRunnable);
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        // The check makes repeated calls finish the activity only once.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
            // Passing 0, 0 turns off the exit transition, since the content has already slid out.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With gestures off nothing is intercepted and children receive touches as usual.
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 重新布局时保持拖动中的位置
        mContentView.offsetLeftAndRight(mContentLeft);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 只有从左边缘开始的拖动才抓住内容, 见onEdgeDragStarted
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            mDragHelper.captureChildView(mContentView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its resting place and one full width to the right; it
            // cannot be dragged left.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // Reaching the full width, by finger or by settling, finishes the activity.
            if (left >= changedView.getWidth()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Released beyond 30% of the width it slides out, otherwise back; with 1080px the cut
            // is 324px, so releasing at 400 settles to 1080 and finishes. Velocity is not
            // considered.
            mDragHelper.settleCapturedViewAt(mContentLeft > width * SCROLL_THRESHOLD ? width : 0, 0);
            // Settling only advances when mSettleRunnable calls continueSettling, so the runnable
            // is started here.
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
        }
    }
}
