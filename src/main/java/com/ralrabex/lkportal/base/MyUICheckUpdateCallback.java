/*
 * Callback given to the Baidu auto-update SDK, which calls onCheckComplete when an update check
 * finishes. It keeps the activity it was constructed with.
 */
package com.ralrabex.lkportal.base;

import android.app.Activity;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;

/**
 * describe:更新升级检查的回调
 */
public class MyUICheckUpdateCallback implements UICheckUpdateCallback {

    private Activity activity;

    public MyUICheckUpdateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckComplete() {

    }
}
