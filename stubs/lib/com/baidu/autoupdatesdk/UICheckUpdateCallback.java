// Stand-in for the Baidu auto-update SDK's com.baidu.autoupdatesdk.UICheckUpdateCallback (not served by
// any registry): the callback BDAutoUpdateSDK.uiUpdateAction calls when its check is over.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onCheckComplete();
}
