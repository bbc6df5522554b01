/*
 * Binds and releases the title TextView of a NewsRecommendAdapter.ViewHolder. bind looks the view
 * up by id in the source, casts it into the holder's newtitle field, and unbind sets that field
 * back to null.
 */
package com.ralrabex.lkportal.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class NewsRecommendAdapter$ViewHolder$$ViewBinder<T extends NewsRecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the inflated layout has no view with this id, so the item layout
    // must contain it.
    view = (View) finder.findRequiredView(source, R.id.newtitle, "field 'newtitle'");
    target.newtitle = (TextView) finder.castView(view, R.id.newtitle, "field 'newtitle'");
  }

  @Override public void unbind(T target) {
    target.newtitle = null;
  }
}
