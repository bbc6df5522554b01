/*
 * Single-method callback that receives a string tag from its caller.
 */
package com.ralrabex.lkportal.view.mywebview;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
