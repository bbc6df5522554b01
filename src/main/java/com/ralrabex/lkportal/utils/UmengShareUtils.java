/*
 * Holds one article's title and link. share opens the system chooser for a plain-text ACTION_SEND,
 * with the title as subject and the title and link, separated by a space, as the body.
 */
package com.ralrabex.lkportal.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * describe: 通过系统分享面板分享文章的标题和链接
 */
public class UmengShareUtils {

    private Activity activity;
    private String title;
    private String url;

    public UmengShareUtils(Activity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        // createChooser makes the picker appear on every share, even when the user has set a
        // default app.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
