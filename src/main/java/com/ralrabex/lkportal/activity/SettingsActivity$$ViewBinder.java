/*
 * Fills the four view fields of SettingsActivity from the inflated layout and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field name if the id is
 * absent, then castView turns the view into the field's declared type. unbind nulls the same four
 * fields, so after it runs the activity must not touch them.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

public class SettingsActivity$$ViewBinder<T extends com.ralrabex.lkportal.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.exitLayout, "field 'exitLayout'");
    target.exitLayout = finder.castView(view, R.id.exitLayout, "field 'exitLayout'");
    view = finder.findRequiredView(source, R.id.check_version, "field 'checkVersion'");
    target.checkVersion = finder.castView(view, R.id.check_version, "field 'checkVersion'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.backImageButton = null;
    target.exitLayout = null;
    target.checkVersion = null;
    target.webView = null;
  }
}
