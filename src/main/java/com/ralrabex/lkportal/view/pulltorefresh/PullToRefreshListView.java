package com.ralrabex.lkportal.view.pulltorefresh;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView that can be pulled down to refresh and up to load more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
