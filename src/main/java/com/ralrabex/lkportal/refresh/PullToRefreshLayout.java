package com.ralrabex.lkportal.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载控件。
 * Holds exactly three children, in this order: a header (refresh indicator), the content and a
 * footer (load-more indicator). At rest the header sits just above and the footer just below the
 * visible area; a pull moves all three by the same translation. The content can be pulled down
 * when it cannot scroll up any more, and pulled up when it cannot scroll down any more.
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int INIT = 0, REFRESHING = 1, LOADING = 2, DONE = 3;
    /** Indexes into the labels: pulling, ready to release, working, success, failure. */
    private static final int PULL = 0, RELEASE = 1, WORKING = 2, SUCCESS = 3, FAIL = 4;
    /** How long the result text stays before the header or footer hides again. */
    private static final int RESULT_DELAY = 1000;

    protected final CharSequence[] headerLabels = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新成功", "刷新失败"};
    protected final CharSequence[] footerLabels = {"上拉加载更多", "释放立即加载", "正在加载...", "加载成功", "加载失败"};

    private OnRefreshListener mListener;
    private boolean mShowResult;
    private int mState = INIT;
    private float mPullY;// >0 header shown, <0 footer shown
    private float mDownY, mLastY;
    private boolean mDragging, mPullDown;
    private final int mTouchSlop;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mState = INIT;
            setPull(0);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * With true, refreshFinish/loadMoreFinish first show the result in the header/footer for a
     * short moment before hiding it.
     */
    public void setShowRefreshResultEnable(boolean enable) {
        mShowResult = enable;
    }

    /** Shows the header and calls onRefresh, as a pull down and release would. */
    public void autoRefresh() {
        if (mState != INIT) {
            return;
        }
        mState = REFRESHING;
        setLabel(getChildAt(0), headerLabels, WORKING);
        setPull(getChildAt(0).getHeight());
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Shows the footer and calls onLoadMore, as a pull up and release would. */
    public void autoLoad() {
        if (mState != INIT) {
            return;
        }
        mState = LOADING;
        setLabel(getChildAt(2), footerLabels, WORKING);
        setPull(-getChildAt(2).getHeight());
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void refreshFinish(boolean success) {
        finish(getChildAt(0), headerLabels, success);
    }

    public void loadMoreFinish(boolean success) {
        finish(getChildAt(2), footerLabels, success);
    }

    private void finish(View indicator, CharSequence[] labels, boolean success) {
        removeCallbacks(mHide);
        if (mShowResult && indicator instanceof TextView) {
            mState = DONE;
            setLabel(indicator, labels, success ? SUCCESS : FAIL);
            postDelayed(mHide, RESULT_DELAY);
        } else {
            mHide.run();
        }
    }

    private void setLabel(View indicator, CharSequence[] labels, int index) {
        if (indicator instanceof TextView) {
            ((TextView) indicator).setText(labels[index]);
        }
    }

    private void setPull(float pullY) {
        mPullY = pullY;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(pullY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        View header = getChildAt(0), footer = getChildAt(2);
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        getChildAt(1).layout(0, 0, width, height);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(ev.getY());
        }
        return mDragging;
    }

    /** Starts a pull once the finger moved past the touch slop towards an edge the content has reached. */
    private void startDrag(float y) {
        float dy = y - mDownY;
        if (mState != INIT || Math.abs(dy) < mTouchSlop) {
            return;
        }
        View content = getChildAt(1);
        if (dy > 0 ? !content.canScrollVertically(-1) : !content.canScrollVertically(1)) {
            mDragging = true;
            mPullDown = dy > 0;
            mLastY = y;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDrag(ev.getY());
                    break;
                }
                // Half of the finger's way, so the pull feels resisted.
                float pullY = mPullY + (ev.getY() - mLastY) / 2;
                mLastY = ev.getY();
                setPull(mPullDown ? Math.max(0, pullY) : Math.min(0, pullY));
                if (mPullDown) {
                    setLabel(getChildAt(0), headerLabels, mPullY >= getChildAt(0).getHeight() ? RELEASE : PULL);
                } else {
                    setLabel(getChildAt(2), footerLabels, -mPullY >= getChildAt(2).getHeight() ? RELEASE : PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    /** Past the header's (footer's) height the pull starts a refresh (load), otherwise it springs back. */
    private void release() {
        if (mPullDown && mPullY >= getChildAt(0).getHeight()) {
            autoRefresh();
        } else if (!mPullDown && -mPullY >= getChildAt(2).getHeight()) {
            autoLoad();
        } else {
            setPull(0);
        }
    }

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
