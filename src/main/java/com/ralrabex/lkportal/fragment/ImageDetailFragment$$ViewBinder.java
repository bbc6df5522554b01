/*
 * Sets the image fragment's image view from the inflated layout in bind, throwing if the id is
 * missing or is not an ImageView, and clears it in unbind.
 */
package com.ralrabex.lkportal.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class ImageDetailFragment$$ViewBinder<T extends ImageDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.networkImageView, "field 'networkImageView'");
    target.networkImageView = (ImageView) finder.castView(view, R.id.networkImageView, "field 'networkImageView'");
  }

  @Override public void unbind(T target) {
    target.networkImageView = null;
  }
}
