/*
 * Assigns the webView and backButton fields from the layout in bind, looking each id up with
 * findRequiredView and casting it to the field type, and sets both back to null in unbind; webView
 * is looked up first, so a missing webView id stops binding before backButton is set.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

public class ShequWebviewActivity$$ViewBinder<T extends com.ralrabex.lkportal.activity.ShequWebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.backButton, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.backButton, "field 'backButton'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.backButton = null;
  }
}
