/*
 * Binds NewsFragment's tab strip, view pager and two title-bar text views from its layout, and
 * nulls them again on unbind, as the ButterKnife binder for that fragment. Every lookup is
 * required, so a missing id or a mismatched view type makes binding fail. NewsFragment.initViews
 * dereferences all four fields, so they must be bound before it runs.
 */
package com.ralrabex.lkportal.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.tabstrip.PagerSlidingTabStrip;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'");
    target.pagerSlidingTabStrip = finder.castView(view, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
  }

  @Override public void unbind(T target) {
    target.pagerSlidingTabStrip = null;
    target.viewPager = null;
    target.title = null;
    target.right = null;
  }
}
