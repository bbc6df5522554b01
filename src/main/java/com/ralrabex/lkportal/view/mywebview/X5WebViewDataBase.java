/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.ralrabex.lkportal.view.mywebview;

public class X5WebViewDataBase {
}
