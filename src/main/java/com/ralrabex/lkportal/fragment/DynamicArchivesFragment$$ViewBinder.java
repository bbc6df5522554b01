/*
 * Copies the tab strip, pager and speak button from the inflated layout into the fragment's fields
 * in bind, and unbind sets the same three fields back to null. Each lookup is required, so a
 * layout lacking one of these ids, or holding a view of another type, makes bind throw instead of
 * leaving a null field behind.
 */
package com.ralrabex.lkportal.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.tabstrip.PagerSlidingTabStrip;

public class DynamicArchivesFragment$$ViewBinder<T extends DynamicArchivesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'");
    target.pagerSlidingTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.speakButton, "field 'speakButton'");
    target.speakButton = (ImageButton) finder.castView(view, R.id.speakButton, "field 'speakButton'");
  }

  /**
   * After this runs the fragment's view fields are null, which is why its broadcast receiver and
   * network callbacks check them before use.
   */
  @Override public void unbind(T target) {
    target.pagerSlidingTabStrip = null;
    target.viewPager = null;
    target.speakButton = null;
  }
}
