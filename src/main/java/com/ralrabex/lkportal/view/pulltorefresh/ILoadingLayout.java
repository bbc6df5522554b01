/*
 * Setters for the loading drawable, the labels shown while pulling, refreshing and after release,
 * the text typeface and the last-updated label.
 */
package com.ralrabex.lkportal.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 底部刷新的ui与动画的通用接口
 */
public interface ILoadingLayout {
	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLastUpdatedLabel(CharSequence label);
}
