/*
 * Looks up the three views of LabelActivity by id in source, failing with the quoted field name if
 * one is missing, casts each to its field type and assigns it; unbind clears the same three
 * fields.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.swipemenulistview.SwipeMenuListView;

public class LabelActivity$$ViewBinder<T extends LabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addLabelButton, "field 'addLabelButton'");
    target.addLabelButton = finder.castView(view, R.id.addLabelButton, "field 'addLabelButton'");
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.swipeMenuListView, "field 'swipeMenuListView'");
    target.swipeMenuListView = finder.castView(view, R.id.swipeMenuListView, "field 'swipeMenuListView'");
  }

  /**
   * Called on teardown; afterwards the activity's view fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.addLabelButton = null;
    target.backImageButton = null;
    target.swipeMenuListView = null;
  }
}
