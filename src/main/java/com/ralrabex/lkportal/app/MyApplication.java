/*
 * Sets up process-wide services once and exposes them, along with the login state, through
 * statics. onCreate first initializes the SharedPreferences wrapper. It then sets up Universal
 * Image Loader with its default configuration and display options cached in memory and on disk.
 * Last it sets up the X5 cookie managers. The login helpers read the wrapper, so they work only
 * after onCreate has run.
 */
package com.ralrabex.lkportal.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.HashSet;
import java.util.Set;

/**
 * describe: 应用入口，初始化图片加载、X5 cookie 和 SharedPreferences
 */
public class MyApplication extends Application {

    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    /**
     * A single shared listener, so its set of already shown images spans the whole process.
     */
    public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public static CookieManager cookieManager;
    public static CookieSyncManager cookieSyncManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the static login helpers read this wrapper.
        SharedPreferences.getInstance().init(this);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Display options that keep loaded images both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Both cookie objects are kept in statics for the rest of the process.
        cookieSyncManager = CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
    }

    //登录后 AppLoginActivity 存 "haslogin" 为 "true"
    public static boolean isLogin() {
        // Only the exact text "true" counts as logged in. A missing key falls back to "false", and
        // "true".equals also copes with null.
        return "true".equals(SharedPreferences.getInstance().getString("haslogin", "false"));
    }

    //未登录时为 ""
    public static String getLoginUserId() {
        // The stored id is returned only while logged in, so a leftover id is never handed out
        // once the flag is cleared.
        return isLogin() ? SharedPreferences.getInstance().getString("userId", "") : "";
    }

    public static String getUserName() {
        return SharedPreferences.getInstance().getString("userName", "");
    }

    //图片第一次显示时淡入
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Set.add returns false for a URI it has already seen.
         */
        private final Set<String> displayedImages = new HashSet<String>();

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a non-null bitmap shown in an ImageView fades, and only on its first display in
            // this process.
            if (loadedImage != null && view instanceof ImageView && displayedImages.add(imageUri)) {
                // The fade lasts 500 ms.
                FadeInBitmapDisplayer.animate(view, 500);
            }
        }
    }
}
