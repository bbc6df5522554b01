/*
 * Looks up the main screen's radio group and its first and fourth radio buttons in the source and
 * stores them in the matching fields of a MainActivity; unbind clears those three fields again.
 * findRequiredView fails with an error naming the field when an id is missing, and castView
 * reports a view of the wrong type the same way.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.group, "field 'group'");
        target.group = finder.<RadioGroup>castView(view, R.id.group, "field 'group'");
        view = finder.findRequiredView(source, R.id.widget_menu_home1, "field 'widgetMenuHome1'");
        target.widgetMenuHome1 = finder.<RadioButton>castView(view, R.id.widget_menu_home1, "field 'widgetMenuHome1'");
        view = finder.findRequiredView(source, R.id.widget_menu_home4, "field 'widgetMenuHome4'");
        target.widgetMenuHome4 = finder.<RadioButton>castView(view, R.id.widget_menu_home4, "field 'widgetMenuHome4'");
    }

    @Override public void unbind(T target) {
        target.group = null;
        target.widgetMenuHome1 = null;
        target.widgetMenuHome4 = null;
    }
}
