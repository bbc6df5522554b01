/*
 * Binds the single image view of a grid cell to MyGridViewAdapter.ViewHolder with ButterKnife and
 * clears it on unbind.
 */
package com.ralrabex.lkportal.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class MyGridViewAdapter$ViewHolder$$ViewBinder<T extends MyGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so the cell layout must contain networkImageView.
    view = finder.findRequiredView(source, R.id.networkImageView, "field 'networkImageView'");
    target.networkImageView = finder.castView(view, R.id.networkImageView, "field 'networkImageView'");
  }

  @Override public void unbind(T target) {
    target.networkImageView = null;
  }
}
