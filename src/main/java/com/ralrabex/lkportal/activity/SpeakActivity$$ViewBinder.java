/*
 * Binds SpeakActivity's nine view fields by resource id and detaches them again. bind looks up
 * each required view in source, casts it to the field's type and stores it on the target, and it
 * gives speakButton a debouncing listener that calls the target's no-argument onClick(). unbind
 * sets the same nine fields to null, so it belongs after bind and before the target's views are
 * dropped.
 */
package com.ralrabex.lkportal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrabex.lkportal.R;

// Generated code from Butter Knife. Do not modify!
public class SpeakActivity$$ViewBinder<T extends SpeakActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.addLabelEdit, "field 'addLabelEdit'");
    target.addLabelEdit = finder.castView(view, R.id.addLabelEdit, "field 'addLabelEdit'");
    // The description names both the field and the onClick method, because this one view feeds a
    // field and a listener.
    view = finder.findRequiredView(source, R.id.speakButton, "field 'speakButton' and method 'onClick'");
    target.speakButton = finder.castView(view, R.id.speakButton, "field 'speakButton'");
    // Every press of speakButton reaches SpeakActivity.onClick(), which calls publish; the
    // activity's own onClick(View) never sees this button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addLabelButton, "field 'addLabelButton'");
    target.addLabelButton = finder.castView(view, R.id.addLabelButton, "field 'addLabelButton'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_lable, "field 'tvLable'");
    target.tvLable = finder.castView(view, R.id.tv_lable, "field 'tvLable'");
    view = finder.findRequiredView(source, R.id.lin_lable, "field 'linLable'");
    target.linLable = finder.castView(view, R.id.lin_lable, "field 'linLable'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.lin_category, "field 'linCategory'");
    target.linCategory = finder.castView(view, R.id.lin_category, "field 'linCategory'");
  }

  /**
   * Nulls exactly the fields bind assigned and touches no listener; the one on speakButton stays
   * on the view.
   */
  @Override public void unbind(T target) {
    target.backImageButton = null;
    target.addLabelEdit = null;
    target.speakButton = null;
    target.addLabelButton = null;
    target.recyclerView = null;
    target.tvLable = null;
    target.linLable = null;
    target.tvCategory = null;
    target.linCategory = null;
  }
}
