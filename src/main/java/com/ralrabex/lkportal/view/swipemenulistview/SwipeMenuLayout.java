/*
 * Lays out one list row with its content at full width and a horizontal strip of menu buttons
 * placed just past the right edge. Scrolling the row horizontally by 0 up to the menu width
 * reveals the buttons. swipe follows the finger, release picks open or closed, and the smooth
 * calls animate scrollX. Button clicks are passed to the owning SwipeMenuListView with the
 * button's index.
 */
package com.ralrabex.lkportal.view.swipemenulistview;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * SwipeMenuListView的一行: 内容占满宽度, 菜单在内容右边(平时看不到), 左滑(scrollX)时露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIM_DURATION = 200;

    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    /**
     * Sum of all item widths, e.g. two 90px items give 180; this is also the largest scroll.
     */
    private int mMenuWidth;
    /**
     * Set by smoothOpen, smoothClose and closeMenu when the move starts, not when it ends.
     */
    private boolean mOpen;
    private ObjectAnimator mAnimator;

    public SwipeMenuLayout(final SwipeMenuListView listView, View contentView, SwipeMenu menu) {
        super(listView.getContext());
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackgroundDrawable(item.getBackground());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setImageDrawable(item.getIcon());
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            mMenuWidth += item.getWidth();
        }
        // The menu is added before the content, and setContentView then inserts the content at
        // index 0.
        addView(mMenuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        // AbsListView.LayoutParams, because the row is handed to a ListView as an item view.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setContentView(View contentView) {
        // When the adapter rebinds and returns the same view there is nothing to swap.
        if (contentView != mContentView) {
            removeView(mContentView);
            mContentView = contentView;
            addView(contentView, 0);
        }
    }

    View getContentView() {
        return mContentView;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    public boolean isOpen() {
        return mOpen;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        // The menu starts at x = width, off screen until the row is scrolled by up to mMenuWidth.
        mMenuView.layout(width, 0, width + mMenuWidth, bottom - top);
    }

    /** 跟随手指: 露出菜单的宽度 */
    void swipe(int scrollX) {
        if (mAnimator != null) {
            // A finger move stops any running open or close animation so the row follows the
            // finger.
            mAnimator.cancel();
        }
        // With a 180px menu, swipe(250) stops at 180 and swipe(-40) at 0.
        scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
    }

    /** 松手: 露出超过一半就打开, 否则关上 */
    void release() {
        // Integer half of the menu; with 180px, scrolls of 91 or more open and 90 or less close.
        if (getScrollX() > mMenuWidth / 2) {
            smoothOpen();
        } else {
            smoothClose();
        }
    }

    void smoothOpen() {
        mOpen = true;
        animateTo(mMenuWidth);
    }

    void smoothClose() {
        mOpen = false;
        animateTo(0);
    }

    /** 行被复用时立即关上 */
    void closeMenu() {
        // Unlike smoothClose this jumps to 0 at once, so a reused row never shows a stale open
        // menu.
        swipe(0);
        mOpen = false;
    }

    private void animateTo(int scrollX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The property name "scrollX" makes the animator call setScrollX each frame, from the
        // current scroll to the target over 200ms.
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), scrollX).setDuration(ANIM_DURATION);
        mAnimator.start();
    }
}
