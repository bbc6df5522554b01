/*
 * Connects each @Bind field of InfoActivity to its layout view. For each id, findRequiredView
 * looks the view up in source and fails with the quoted field name if it is absent. castView then
 * converts the view to the field's declared type. bind must run before the activity reads these
 * six fields, and unbind clears the same six.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.CircleImageView;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backButton, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.backButton, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.saveButton, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
  }

  /**
   * Nulls every bound field so the target stops holding the views after teardown; any later use of
   * them would hit null.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.saveButton = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.headImg = null;
  }
}
