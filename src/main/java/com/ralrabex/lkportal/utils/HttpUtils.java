/*
 * One AsyncHttpClient, created when the class loads, is returned to every caller. Settings changed
 * on it therefore apply to all requests.
 */
package com.ralrabex.lkportal.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * describe: 全应用共用一个 AsyncHttpClient
 */
public class HttpUtils {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return client;
    }
}
