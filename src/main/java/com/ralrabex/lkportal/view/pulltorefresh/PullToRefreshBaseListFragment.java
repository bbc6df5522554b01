package com.ralrabex.lkportal.view.pulltorefresh;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListFragment whose list sits in a pull-to-refresh view T created by the subclass.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends ListView>> extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Puts T where ListFragment's own list was; its list takes over the id ListFragment looks for.
        ListView listView = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);
        T refreshView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        refreshView.getRefreshableView().setId(android.R.id.list);
        parent.addView(refreshView, index, listView.getLayoutParams());
        return layout;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
