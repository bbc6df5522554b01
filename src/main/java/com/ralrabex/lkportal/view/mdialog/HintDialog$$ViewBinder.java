/*
 * Binds the four text views of HintDialog's layout to its fields by id, and nulls them again in
 * unbind. ButterKnife reaches this class from HintDialog's bind and unbind calls. findRequiredView
 * throws when an id is absent from the inflated view, so the layout must contain title, conntent,
 * negative and positive.
 */
package com.ralrabex.lkportal.view.mdialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class HintDialog$$ViewBinder<T extends HintDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.conntent, "field 'conntent'");
    target.conntent = finder.castView(view, R.id.conntent, "field 'conntent'");
    view = finder.findRequiredView(source, R.id.negative, "field 'negative'");
    target.negative = finder.castView(view, R.id.negative, "field 'negative'");
    view = finder.findRequiredView(source, R.id.positive, "field 'positive'");
    target.positive = finder.castView(view, R.id.positive, "field 'positive'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.conntent = null;
    target.negative = null;
    target.positive = null;
  }
}
