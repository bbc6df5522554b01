/*
 * Wraps the app's private preferences file behind a singleton created when the class loads. init
 * must be called with a context before any get or put, because until then sp is null.
 */
package com.ralrabex.lkportal.utils;

import android.content.Context;

/**
 * describe: 应用的共享参数，MyApplication 中 init
 */
public class SharedPreferences {

    private static final String NAME = "lkportal";
    private static SharedPreferences instance = new SharedPreferences();
    private android.content.SharedPreferences sp;

    private SharedPreferences() {
    }

    public static SharedPreferences getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background, so a getString right after
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
