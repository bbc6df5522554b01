/*
 * Callback handed a SwipeMenu; create is its only method.
 */
package com.ralrabex.lkportal.view.swipemenulistview;

/**
 * 左侧滑动menu-产生接口
 */

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
