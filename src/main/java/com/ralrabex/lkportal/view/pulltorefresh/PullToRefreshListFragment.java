/*
 * Supplies the base fragment's content by overriding its factory method to return a
 * PullToRefreshListView built on the host activity.
 */
package com.ralrabex.lkportal.view.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * 以PullToRefreshListView为内容的Fragment的简单封装
 */
public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}
