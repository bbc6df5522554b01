/*
 * Binds the month, day, content, label and image-grid views of an archive row to
 * DynamicArchivesAdapter.ViewHolder through ButterKnife's finder, and nulls them again on unbind.
 */
package com.ralrabex.lkportal.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.FoldTextView;

public class DynamicArchivesAdapter$ViewHolder$$ViewBinder<T extends DynamicArchivesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time_month, "field 'tv_time_month'");
    target.tv_time_month = finder.castView(view, R.id.tv_time_month, "field 'tv_time_month'");
    view = finder.findRequiredView(source, R.id.tv_time_day, "field 'tv_time_day'");
    target.tv_time_day = finder.castView(view, R.id.tv_time_day, "field 'tv_time_day'");
    // castView yields the field's own type here, FoldTextView, so the view with this id in the row
    // layout must be one.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tv_label'");
    target.tv_label = finder.castView(view, R.id.tv_label, "field 'tv_label'");
    // Each lookup is required: an id missing from the row layout stops binding with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  /**
   * Unbind drops all five references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_time_month = null;
    target.tv_time_day = null;
    target.tv_content = null;
    target.tv_label = null;
    target.gridview = null;
  }
}
