package com.ralrabex.lkportal.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the "no data" row (layout_has_no_data). Neither it nor a list holding only this row can
 * scroll, so a PullToRefreshLayout around them can always be pulled down to refresh and up to load
 * more.
 */
public class PullLinearLayout extends LinearLayout {

    public PullLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
