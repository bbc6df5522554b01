/*
 * Declares two setters that each take the view to use as the empty view.
 */
package com.ralrabex.lkportal.view.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);
    public void setEmptyViewInternal(View emptyView);
}
