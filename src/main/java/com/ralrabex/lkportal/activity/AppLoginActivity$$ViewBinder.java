/*
 * Binds the login screen's web view, back button and title into the activity's fields by resource
 * id, and clears them again on unbind. bind has to run before the activity touches those fields;
 * after unbind they are all null.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

public class AppLoginActivity$$ViewBinder<T extends AppLoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and the quoted field name
    // goes into that error message; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references here means the activity no longer holds its views once it is
    // unbound.
    target.webView = null;
    target.backImageButton = null;
    target.title = null;
  }
}
