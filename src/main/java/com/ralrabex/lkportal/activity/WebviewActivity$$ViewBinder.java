/*
 * Binds WebviewActivity's webView and backButton fields by resource id when the layout is bound
 * and sets both back to null in unbind; neither view gets a listener here.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

// Generated code from Butter Knife. Do not modify!
public class WebviewActivity$$ViewBinder<T extends WebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.backButton, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.backButton, "field 'backButton'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.backButton = null;
  }
}
