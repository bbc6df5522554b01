/*
 * Connects the views of AddDataActivity's layout to its fields and detaches them again. bind looks
 * up each required view by resource id in source through the ButterKnife Finder, casts it to the
 * field's widget type and stores it on target; the quoted field description goes into the error
 * ButterKnife raises when a view is missing or of the wrong type. unbind sets the same nine fields
 * back to null so the activity no longer holds the views.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class AddDataActivity$$ViewBinder<T extends AddDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = (ImageButton) finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    target.saveButton = (Button) finder.castView(view, R.id.saveButton, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = (TextView) finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
    target.tvValue = (EditText) finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.tv_value2, "field 'tvValue2'");
    target.tvValue2 = (EditText) finder.castView(view, R.id.tv_value2, "field 'tvValue2'");
    view = finder.findRequiredView(source, R.id.xueyaLayout, "field 'xueyaLayout'");
    target.xueyaLayout = (LinearLayout) finder.castView(view, R.id.xueyaLayout, "field 'xueyaLayout'");
  }

  /**
   * Must clear every field that bind set, so any field added to bind also needs a line here.
   */
  @Override public void unbind(T target) {
    target.backImageButton = null;
    target.saveButton = null;
    target.tvDay = null;
    target.tvTime = null;
    target.tvType = null;
    target.title = null;
    target.tvValue = null;
    target.tvValue2 = null;
    target.xueyaLayout = null;
  }
}
