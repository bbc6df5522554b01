package com.ralrabex.lkportal.view.swipebacklayout;

public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns swipe-to-go-back on or off for this activity.
     */
    public void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contents and finish the activity
     */
    public void scrollToFinishActivity();
}
