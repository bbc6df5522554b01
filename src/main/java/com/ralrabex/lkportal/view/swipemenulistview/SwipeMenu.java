/*
 * Holds the items of one row's swipe menu in the order they were added, along with the context
 * used to build them. getMenuItems returns the live list, so changes to it change the menu.
 */
package com.ralrabex.lkportal.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后显示的菜单, 由SwipeMenuCreator填入菜单项
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
