package com.ralrabex.lkportal.view.mywebview;

import android.annotation.TargetApi;

import java.lang.annotation.Documented;

/**
 * 注解，表示改方法是JavaScript可以调用到的
 * 高于17的版本，添加这个标注。
 * 如果系统版本小于17，请把这个注解去除
 */
@TargetApi(17)
@Documented
@JavaScriptInterface
public @interface JavaScriptInterface {
}
