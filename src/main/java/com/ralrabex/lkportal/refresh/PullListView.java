package com.ralrabex.lkportal.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的列表。
 * Content of a PullToRefreshLayout: the layout pulls it down once it is scrolled to its top and
 * up once it is scrolled to its end (View.canScrollVertically tells which).
 */
public class PullListView extends ListView {

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
