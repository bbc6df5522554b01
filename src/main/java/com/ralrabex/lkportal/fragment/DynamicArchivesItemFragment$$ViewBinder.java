/*
 * Fills the item fragment's pull-to-refresh layout and list view from the inflated layout in bind,
 * and clears both fields in unbind. Both lookups are required, so a missing id or wrong view type
 * makes bind throw rather than leave a null field.
 */
package com.ralrabex.lkportal.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;

public class DynamicArchivesItemFragment$$ViewBinder<T extends DynamicArchivesItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pullListView, "field 'mPullListView'");
    target.mPullListView = (PullListView) finder.castView(view, R.id.pullListView, "field 'mPullListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mPullListView = null;
  }
}
