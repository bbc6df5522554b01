/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and keeps it in step with the
 * pager. setViewPager builds the tabs from the adapter's page titles and registers pageListener.
 * Page scrolling moves the strip and the indicator, page selection recolours the tab texts, and
 * clicking a tab sets the pager's current page. onDraw paints dividers between tabs and an
 * indicator under the current tab that slides toward the next one during a scroll. The style
 * setters restyle existing tabs; only setViewPager rebuilds them.
 */
package com.ralrabex.lkportal.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏: 每页一个标签(文字取自 getPageTitle), 点击标签切换页面, 选中标签文字变色并在下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF1E9E8E;
    private static final int TEXT_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager pager;
    /**
     * currentPosition and currentPositionOffset follow the pager while it scrolls and drive the
     * indicator; selectedPosition is the last selected page and drives the text colours.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;

    private int tabBackgroundResId = 0;
    private boolean shouldExpand = false;
    private int dividerColor = 0x1A000000;
    /**
     * Tab text size in pixels, starting at 14sp converted for this display.
     */
    private int tabTextSize;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabsContainer.getChildAt(position);
            // Skips pages that have no tab, for instance when the adapter grew after the tabs were
            // built.
            if (tab == null) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The offset is a fraction of the current tab's width, so halfway through a swipe the
            // strip sits half a tab further on.
            scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager rests, the current tab is centred exactly, dropping any
                // fractional offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; clearing this flag lets the dividers and indicator be
        // painted.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Only one pager is followed at a time, so the listener is removed from the previous
            // one.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager must already have an adapter; its count and titles are read once here.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int pad = (int) (12 * density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own position, so the tab selects its own page.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Puts the indicator and colours on the pager's current page without waiting for a scroll
        // event.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // With shouldExpand, filling the viewport and weight 1 make tabs share the full width when
        // they fit; otherwise each tab is as wide as its text.
        setFillViewport(shouldExpand);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                // Clears a background left by an earlier setTabBackground when the resource id is
                // 0.
                tab.setBackground(null);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? SELECTED_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab plus the offset; with a 1080px strip and a 200px tab at left 600,
            // scrollTo(600 - 440) = 160, and HorizontalScrollView clamps values outside its range.
            scrollTo(child.getLeft() + offset - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing more is drawn in edit mode or with no tabs.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // 分割线
        paint.setColor(dividerColor);
        paint.setStrokeWidth(density);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Dividers span the middle half of the height on each tab's right edge, the last tab
            // excepted.
            canvas.drawLine(tab.getRight(), height * 0.25f, tab.getRight(), height * 0.75f, paint);
        }
        // 指示线, 滑动时在两个标签之间过渡
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        // The index is capped at the last tab, in case the pager reports more pages than there are
        // tabs.
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges are interpolated; a current tab at 0–200, next at 200–360 and offset 0.5
            // give left 100 and right 280.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(SELECTED_COLOR);
        // The indicator is 3dp tall along the bottom edge.
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        // Dividers are painted only in onDraw, so a redraw is enough.
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        // In pixels; updateTabStyles applies it with COMPLEX_UNIT_PX.
        tabTextSize = textSizePx;
        updateTabStyles();
    }
}
