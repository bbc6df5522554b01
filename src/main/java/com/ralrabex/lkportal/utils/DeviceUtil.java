/*
 * Converts dp to pixels and reports the screen size in pixels. The size getters read the system
 * resources, so they need no Context.
 */
package com.ralrabex.lkportal.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * describe: 尺寸换算与屏幕大小
 */
public class DeviceUtil {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return dp2px(context, dip);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
