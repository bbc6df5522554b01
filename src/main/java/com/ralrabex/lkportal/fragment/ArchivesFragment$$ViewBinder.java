/*
 * Connects the fragment's three view fields to views in its inflated layout and clears them again
 * when the views go away.
 */
package com.ralrabex.lkportal.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.segmentcontrol.SegmentControl;

public class ArchivesFragment$$ViewBinder<T extends ArchivesFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up by id and must exist; the description string names the field in
        // the error ButterKnife raises when it is missing, and castView then casts it to the
        // field's type.
        View view;
        view = finder.findRequiredView(source, R.id.segmentControl, "field 'segmentControl'");
        target.segmentControl = finder.castView(view, R.id.segmentControl, "field 'segmentControl'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
        target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the old view tree be collected after the fragment's view is
        // destroyed.
        target.segmentControl = null;
        target.container = null;
        target.tv_search = null;
    }
}
