/*
 * Describes one menu button by its background, its width and an icon given as a drawable resource
 * id.
 */
package com.ralrabex.lkportal.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 菜单项: 背景, 宽度, 图标
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable mBackground;
    /**
     * Width in pixels; SwipeMenuLayout uses it as the button's layout width and adds it to the
     * menu width.
     */
    private int mWidth;
    private int mIcon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setIcon(int resId) {
        mIcon = resId;
    }

    public Drawable getIcon() {
        // The icon is resolved from its resource id on every call, through the context given to
        // the constructor.
        return ContextCompat.getDrawable(mContext, mIcon);
    }
}
