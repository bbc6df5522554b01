/*
 * ListView that decides for each touch whether the user is scrolling the list or swiping a row,
 * and in the second case moves that row's menu. setAdapter wraps the given adapter in MenuAdapter
 * so each row is a SwipeMenuLayout with a menu built by the creator. onInterceptTouchEvent records
 * the down point and the row under it and claims the gesture once a horizontal drag is found.
 * onTouchEvent then feeds the drag to that row and releases it on up or cancel. Only one row is
 * tracked at a time, and an open row is closed when another position is pressed or the list
 * scrolls vertically.
 */
package com.ralrabex.lkportal.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 左滑显示菜单的ListView: 每行是SwipeMenuLayout(行内容 + SwipeMenuCreator生成的菜单),
 * 左滑露出菜单, 点菜单项回调OnMenuItemClickListener, 右滑或上下滚动列表时关上
 */
public class SwipeMenuListView extends ListView {

    /**
     * Direction states: TOUCH_NONE until decided, TOUCH_X while swiping a row and TOUCH_Y while
     * scrolling; each down resets it to TOUCH_NONE.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    private int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * Row's scroll at the down event, so dragging an already open row continues from where it is.
     */
    private int mDownScrollX;
    /**
     * List position of the pressed row, reported to the swipe listener.
     */
    private int mTouchPosition = INVALID_POSITION;
    private SwipeMenuLayout mTouchView;

    /**
     * The adapter as the caller gave it, kept so setMenuCreator can wrap it again.
     */
    private ListAdapter mAdapter;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // ListView receives the wrapper, while counts, ids and data observers reach the original
        // through MenuAdapter.
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        if (mAdapter != null) {
            // 已建的行没有菜单, 重新包一次
            setAdapter(mAdapter);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (mOnMenuItemClickListener != null) {
            // The position is taken from the row view itself, so it stays correct after the row is
            // recycled to another position.
            mOnMenuItemClickListener.onMenuItemClick(getPositionForView(row), row.getMenu(), index);
        }
        // The row closes after every menu click, whether or not a listener is set.
        row.smoothClose();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_NONE;
                // INVALID_POSITION when the press misses every row; getChildAt then gets a
                // negative index and returns null, leaving no row to swipe.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                if (mTouchView != null && mTouchView.isOpen() && position != mTouchPosition) {
                    // 按在别的行上, 关上已打开的行
                    mTouchView.smoothClose();
                }
                mTouchPosition = position;
                View row = getChildAt(position - getFirstVisiblePosition());
                mTouchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                mDownScrollX = mTouchView != null ? mTouchView.getScrollX() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The list keeps the gesture until horizontal movement is decided; returning true
                // then routes later events to onTouchEvent.
                if (mTouchState == TOUCH_NONE && decideDirection(ev) == TOUCH_X) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_NONE) {
                    decideDirection(ev);
                }
                if (mTouchState == TOUCH_X) {
                    // The row scrolls by how far the finger has moved left of its down point; an
                    // open 180px menu dragged 60px right gives swipe(180 - 60) = swipe(120).
                    mTouchView.swipe(mDownScrollX + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // TOUCH_X is only set while mTouchView is non-null, so the row can be used here.
                if (mTouchState == TOUCH_X) {
                    mTouchState = TOUCH_NONE;
                    mTouchView.release();
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int decideDirection(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical must pass the slop and exceed horizontal; with slop 16, a drag of dx 30 and dy
        // 20 becomes horizontal.
        if (dy > mTouchSlop && dy > dx) {
            // 列表上下滚动, 关上打开的行
            mTouchState = TOUCH_Y;
            if (mTouchView != null && mTouchView.isOpen()) {
                mTouchView.smoothClose();
            }
        } else if (dx > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
            mTouchState = TOUCH_X;
            // 取消ListView自己的按下/长按
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The copy came from obtain, so it is recycled once used.
            cancel.recycle();
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchPosition);
            }
        }
        // A drag still within the slop returns TOUCH_NONE and is decided on a later move.
        return mTouchState;
    }

    /**
     * 把外部的adapter的每一行包进SwipeMenuLayout
     */
    private class MenuAdapter implements WrapperListAdapter {

        /**
         * Every method except getView forwards to this adapter, so the ListView sees the caller's
         * data.
         */
        private final ListAdapter mWrapped;

        MenuAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are rows built below, so the cast holds; view types come from the
            // wrapped adapter.
            SwipeMenuLayout row = (SwipeMenuLayout) convertView;
            if (row == null) {
                View content = mWrapped.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                // The creator runs only when a row is first built, so a recycled row keeps the
                // menu it was built with.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(SwipeMenuListView.this, content, menu);
            } else {
                // A recycled row may have been open when it scrolled away, so it is closed before
                // reuse.
                row.closeMenu();
                // The wrapped adapter gets the old content as its convertView and may return it
                // rebound or a new view.
                row.setContentView(mWrapped.getView(position, row.getContentView(), parent));
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mWrapped;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mWrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mWrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its change notifications reach
            // the ListView directly.
            mWrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mWrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mWrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mWrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mWrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mWrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mWrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mWrapped.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the list position, menu is the row's SwipeMenu and index is the item's order
         * in it.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        /**
         * Called with the row's position once a drag is taken as horizontal; onSwipeEnd follows on
         * the matching up or cancel.
         */
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
