/*
 * Binds two view fields of NewsItemFragment: bind looks up each id in source as a required view
 * and casts it into the target's field, and unbind clears the same fields so the fragment keeps no
 * views once released.
 */
package com.ralrabex.lkportal.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;

public class NewsItemFragment$$ViewBinder<T extends NewsItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    // The id pullListView fills the field mPullListView; the quoted text names the field in the
    // lookup error.
    view = finder.findRequiredView(source, R.id.pullListView, "field 'mPullListView'");
    target.mPullListView = finder.castView(view, R.id.pullListView, "field 'mPullListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mPullListView = null;
  }
}
