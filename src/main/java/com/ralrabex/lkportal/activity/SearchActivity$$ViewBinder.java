/*
 * Binds the six required views of a SearchActivity layout to its fields by resource id, casting
 * each to the field's declared type. unbind sets the same six fields back to null. The
 * pullListView id feeds the field mPullListView, and tv_nodata feeds tvNodata. A missing id raises
 * an error naming the field in the description string rather than leaving the field null.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.view.ClearEditText;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchImageView, "field 'searchImageView'");
    target.searchImageView = finder.castView(view, R.id.searchImageView, "field 'searchImageView'");
    view = finder.findRequiredView(source, R.id.searchEdit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.searchEdit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pullListView, "field 'mPullListView'");
    target.mPullListView = finder.castView(view, R.id.pullListView, "field 'mPullListView'");
  }

  /**
   * After unbind, each field is null until bind runs again, so the activity must not use them in
   * between.
   */
  @Override public void unbind(T target) {
    target.searchImageView = null;
    target.searchEdit = null;
    target.cancel = null;
    target.tvNodata = null;
    target.mRefreshLayout = null;
    target.mPullListView = null;
  }
}
