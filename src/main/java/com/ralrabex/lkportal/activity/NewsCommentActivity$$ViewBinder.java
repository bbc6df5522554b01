/*
 * Binds the comment screen's views: the back button, the title and right-hand texts, the pull list
 * and the refresh layout are found by id in the source and cast into the fields of a
 * NewsCommentActivity. Each lookup is required, so a layout lacking any of these ids fails during
 * bind with a message naming the field, rather than leaving a null field to fail later.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;

public class NewsCommentActivity$$ViewBinder<T extends NewsCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
        target.backImageButton = finder.<ImageButton>castView(view, R.id.backImageButton, "field 'backImageButton'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.right, "field 'right'");
        target.right = finder.<TextView>castView(view, R.id.right, "field 'right'");
        view = finder.findRequiredView(source, R.id.pullListView, "field 'pullListView'");
        target.pullListView = finder.<PullListView>castView(view, R.id.pullListView, "field 'pullListView'");
        view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.<PullToRefreshLayout>castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    }

    /**
     * Drops all five view references, so the activity no longer holds its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.backImageButton = null;
        target.title = null;
        target.right = null;
        target.pullListView = null;
        target.mRefreshLayout = null;
    }
}
