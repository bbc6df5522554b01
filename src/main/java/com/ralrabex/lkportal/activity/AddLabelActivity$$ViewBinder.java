/*
 * Fills AddLabelActivity's three view fields from its layout and clears them again. bind finds
 * each view by resource id through the ButterKnife Finder and casts it to the field's type,
 * failing with the quoted field description if a view is absent or of another type; unbind sets
 * the three fields back to null.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class AddLabelActivity$$ViewBinder<T extends AddLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addLabelEdit, "field 'addLabelEdit'");
    target.addLabelEdit = (EditText) finder.castView(view, R.id.addLabelEdit, "field 'addLabelEdit'");
    view = finder.findRequiredView(source, R.id.addLabelButton, "field 'addLabelButton'");
    target.addLabelButton = (Button) finder.castView(view, R.id.addLabelButton, "field 'addLabelButton'");
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = (ImageButton) finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
  }

  @Override public void unbind(T target) {
    target.addLabelEdit = null;
    target.addLabelButton = null;
    target.backImageButton = null;
  }
}
