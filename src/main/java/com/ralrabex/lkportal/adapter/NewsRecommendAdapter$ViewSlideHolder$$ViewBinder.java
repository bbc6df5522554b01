/*
 * Binds and releases the CarouselView of a NewsRecommendAdapter.ViewSlideHolder. bind finds the
 * required view by id in the source, casts it to CarouselView into the holder's field, and unbind
 * clears the field.
 */
package com.ralrabex.lkportal.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.CarouselView;

public class NewsRecommendAdapter$ViewSlideHolder$$ViewBinder<T extends NewsRecommendAdapter.ViewSlideHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the carousel layout lacks this id, lookup throws with the field description instead of
    // leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.carouselView, "field 'carouselView'");
    target.carouselView = (CarouselView) finder.castView(view, R.id.carouselView, "field 'carouselView'");
  }

  @Override public void unbind(T target) {
    target.carouselView = null;
  }
}
