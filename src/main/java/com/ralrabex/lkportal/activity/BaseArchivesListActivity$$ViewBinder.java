/*
 * Binds the measurement list screen's back and add buttons, title, unit label, refresh layout and
 * list view into the activity's fields, and nulls them on unbind. bind has to run before the
 * activity uses any of these fields.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;

public class BaseArchivesListActivity$$ViewBinder<T extends BaseArchivesListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.addImageButton, "field 'addImageButton'");
    target.addImageButton = finder.castView(view, R.id.addImageButton, "field 'addImageButton'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // findRequiredView fails when the id is missing, naming the field from the quoted string;
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_danweis, "field 'tv_danweis'");
    target.tv_danweis = finder.castView(view, R.id.tv_danweis, "field 'tv_danweis'");
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    // The field name differs from the layout id here: mPullListView is filled from
    // R.id.pullListView.
    view = finder.findRequiredView(source, R.id.pullListView, "field 'mPullListView'");
    target.mPullListView = finder.castView(view, R.id.pullListView, "field 'mPullListView'");
  }

  @Override
  public void unbind(T target) {
    // After this, any code still reading these fields, such as the delayed runnables in the
    // activity that check mRefreshLayout for null, sees null.
    target.backImageButton = null;
    target.addImageButton = null;
    target.title = null;
    target.tv_danweis = null;
    target.mRefreshLayout = null;
    target.mPullListView = null;
  }
}
