/*
 * Draws a row of equal-width segments inside a rounded outline, one per label, and tracks which
 * one is selected. Measuring sizes every segment to the widest label. Drawing fills only the
 * selected segment and colours the labels. A finger lifted over the view picks the segment under
 * it, redraws and notifies the listener, while setCurrent changes the selection from code without
 * notifying anyone.
 */
package com.ralrabex.lkportal.view.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分段选择控件: 横向等分N段, 点击某段选中它并回调 OnSegmentControlClickListener
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        /**
         * Receives the 0-based segment index after a touch; it fires even when that segment was
         * already selected.
         */
        void onSegmentControlClick(int index);
    }

    private static final int COLOR = 0xFF1E9E8E;

    private String[] mTexts = {"动态档案", "基础档案"};
    /**
     * Index into mTexts; setCurrent and onTouchEvent both keep it between 0 and mTexts.length - 1.
     */
    private int mCurrent = 0;
    private OnSegmentControlClickListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Pixels per dp, used for the 1dp outline, the 4dp corners and the spacing added in onMeasure.
     */
    private final float mDensity;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    /**
     * 只改变选中的段, 不回调监听
     */
    public void setCurrent(int index) {
        if (index >= 0 && index < mTexts.length) {
            mCurrent = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String text : mTexts) {
            textWidth = Math.max(textWidth, mPaint.measureText(text));
        }
        // Each segment gets the widest label plus 24dp; two labels, widest 56px, density 2 give 2
        // * (56 + 48) = 208px before padding.
        int w = (int) (mTexts.length * (textWidth + 24 * mDensity)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mPaint.getFontSpacing() + 12 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mDensity;
        float radius = 4 * mDensity;
        // Insetting by half the stroke keeps the whole 1dp outline inside the view instead of half
        // of it being cut off at the edges.
        mRect.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        float segment = mRect.width() / mTexts.length;
        // 选中段白色填充，标题栏上的其他段透明
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.save();
        // Clipping to the selected segment and then filling the whole rounded rectangle rounds
        // only those corners that lie on the outer edge.
        canvas.clipRect(mRect.left + segment * mCurrent, mRect.top, mRect.left + segment * (mCurrent + 1), mRect.bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        for (int i = 1; i < mTexts.length; i++) {
            canvas.drawLine(mRect.left + segment * i, mRect.top, mRect.left + segment * i, mRect.bottom, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // Ascent is negative, so this places the middle of the glyphs on the rectangle's vertical
        // centre.
        float baseline = mRect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mTexts.length; i++) {
            mPaint.setColor(i == mCurrent ? COLOR : Color.WHITE);
            canvas.drawText(mTexts[i], mRect.left + segment * (i + 0.5f), baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0) {
                // Maps x to a segment by proportion; with 400px of content, two labels and x 250px
                // past the left padding, 250 * 2 / 400 = 1.
                int index = (int) ((event.getX() - getPaddingLeft()) * mTexts.length / width);
                // Lifting the finger over the padding gives an index out of range, so it is
                // clamped to the first or last segment.
                index = Math.max(0, Math.min(mTexts.length - 1, index));
                mCurrent = index;
                invalidate();
                if (mListener != null) {
                    mListener.onSegmentControlClick(index);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }
}
