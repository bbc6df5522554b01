/*
 * Passes error and info messages unchanged to android.util.Log, so logging can be changed in one
 * place.
 */
package com.ralrabex.lkportal.utils;

import android.util.Log;

/**
 * describe: 日志输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
