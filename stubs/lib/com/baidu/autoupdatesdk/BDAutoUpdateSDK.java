// Stand-in for the Baidu auto-update SDK's com.baidu.autoupdatesdk.BDAutoUpdateSDK (not served by any
// registry). The update service is not rebuilt: the check finds no update and reports itself complete.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }
}
