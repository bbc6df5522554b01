/*
 * Builds in code the three children PullToRefreshLayout expects, in its fixed order: a header
 * LoadingLayout, the view the subclass creates, and a plain TextView footer. Both indicators are
 * TextViews, so PullToRefreshLayout's label updates reach them. LoadingLayout changes header
 * labels by writing into the inherited headerLabels array, which the layout reads on each state
 * change, and it appends a last-updated line to any label it shows.
 */
package com.ralrabex.lkportal.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrabex.lkportal.refresh.PullToRefreshLayout;

/**
 * A PullToRefreshLayout built in code around a refreshable view T: a header label, T, a footer label.
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshLayout {

    private final LoadingLayout mHeader;
    private final T mRefreshableView;

    public PullToRefreshBase(Context context) {
        super(context);
        mHeader = centered(new LoadingLayout(context));
        mHeader.setText(headerLabels[0]);
        // createRefreshableView runs inside this constructor, before the subclass's own fields are
        // initialized, so it must not depend on them.
        mRefreshableView = createRefreshableView(context);
        TextView footer = centered(new TextView(context));
        footer.setText(footerLabels[0]);
        // The addView order is the contract: PullToRefreshLayout uses child 0 as header, child 1
        // as content and child 2 as footer.
        addView(mHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /** The header's labels, drawable, typeface and last-updated line. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return mHeader;
    }

    private static <V extends TextView> V centered(V label) {
        label.setGravity(Gravity.CENTER);
        // 16 dp in pixels, truncated: at density 2.75 that is 44.
        int padding = (int) (16 * label.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    /** Header label; the state labels it is given are the ones PullToRefreshLayout shows in it. */
    private class LoadingLayout extends TextView implements ILoadingLayout {

        private CharSequence mLabel, mLastUpdated;

        LoadingLayout(Context context) {
            super(context);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            // The last-updated line, once set, stays under whatever state label is shown.
            mLabel = text;
            // mLabel keeps the bare state label so that setLastUpdatedLabel can rebuild the text
            // without doubling the old line.
            super.setText(mLastUpdated == null ? text : text + "\n" + mLastUpdated, type);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            // The drawable goes to the left of the label at its intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            // Writes into the shared array, so the next PULL state shows it. The text on screen
            // doesn't change until that state comes.
            headerLabels[0] = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            headerLabels[2] = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            headerLabels[1] = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            setTypeface(tf);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated = label;
            // Re-applies the current state label so the new line shows at once. A null label
            // removes the line.
            setText(mLabel);
        }
    }
}
