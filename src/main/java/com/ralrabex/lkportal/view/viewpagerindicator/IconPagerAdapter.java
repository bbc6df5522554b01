/*
 * Pairs a page count with an icon resource id for each index.
 */
package com.ralrabex.lkportal.view.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
