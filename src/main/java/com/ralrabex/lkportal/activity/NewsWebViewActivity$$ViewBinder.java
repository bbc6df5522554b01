/*
 * Looks up each required view of a NewsWebViewActivity layout by resource id, casts it to the type
 * of the matching activity field and stores it there. unbind sets the same seven fields back to
 * null. The shareButton id fills the field named shareLayout. myView is assigned without a cast
 * because that field is a plain View. Each field must be bound before initViews uses it, because
 * that method dereferences the fields without null checks.
 */
package com.ralrabex.lkportal.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

public class NewsWebViewActivity$$ViewBinder<T extends NewsWebViewActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field in the description string when the id is
    // absent from the layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton'");
    target.backImageButton = finder.castView(view, R.id.backImageButton, "field 'backImageButton'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.numTextView, "field 'numTextView'");
    target.numTextView = finder.castView(view, R.id.numTextView, "field 'numTextView'");
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.commentLayout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.shareButton, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.myView, "field 'myView'");
    target.myView = view;
  }

  @Override public void unbind(T target) {
    target.backImageButton = null;
    target.webView = null;
    target.etComment = null;
    target.numTextView = null;
    target.commentLayout = null;
    target.shareLayout = null;
    target.myView = null;
  }
}
