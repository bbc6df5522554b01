/*
 * Shows a toast, mapping any duration onto one of Toast's two lengths.
 */
package com.ralrabex.lkportal.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * describe: Toast 提示；duration 为 Toast.LENGTH_SHORT/LENGTH_LONG 或毫秒数
 */
public class T {

    public static void show(Context context, String msg, int duration) {
        // Toast accepts only its two constants. A millisecond count above 2000 becomes
        // LENGTH_LONG, and anything else, e.g. 1500, becomes LENGTH_SHORT.
        int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, msg, length).show();
    }
}
