/*
 * Wraps a ViewPager whose pages come from a small Adapter, and turns its pages on a timer. One
 * Runnable, posted on the view's Handler, moves on one page and then posts itself again. restart
 * removes any pending post before scheduling, so only one timer is queued. Attaching to a window
 * starts the timer and detaching stops it. setAdapter also restarts it, so after new data the
 * first flip comes a full interval later.
 */
package com.ralrabex.lkportal.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 轮播图: 由Adapter提供每一页, 附着在窗口上时每3秒自动翻到下一页, 最后一页之后回到第一页
 */
public class CarouselView extends FrameLayout {

    private static final long INTERVAL = 3000;

    public interface Adapter {
        boolean isEmpty();

        View getView(int position);

        int getCount();
    }

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler();
    private Adapter mAdapter;
    private boolean mAttached;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // The count comes from the PagerAdapter, so with a null or empty Adapter it is 0 and
            // the timer keeps ticking without moving.
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                // Wraps around with modulo: with 3 pages, item 2 moves to (2+1)%3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty Adapter reports no pages, whatever its getCount says, so the pager asks
                // getView for none.
                return mAdapter == null || mAdapter.isEmpty() ? 0 : mAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its own view, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mAdapter.getView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        restart();
    }

    private void restart() {
        // Removing first keeps a second copy of the runnable from being queued when restart runs
        // twice.
        mHandler.removeCallbacks(mNext);
        if (mAttached) {
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
