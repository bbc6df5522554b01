/*
 * Starts at FOLD_LINES lines with an end ellipsis. Each click toggles between that and unlimited
 * lines.
 */
package com.ralrabex.lkportal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可折叠文本: 长文本只显示前几行(末尾省略号), 点击展开/收起; 短文本完整显示
 */
public class FoldTextView extends TextView implements View.OnClickListener {

    private static final int FOLD_LINES = 3;
    private boolean folded = true;

    public FoldTextView(Context context) {
        super(context);
        init();
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLD_LINES);
        setOnClickListener(this);
    }

    /**
     * 设置内容, 每次都从折叠状态开始(列表复用时不带上一条的展开状态)
     */
    public void setText(String text) {
        // Only calls that pass a String reach this overload. A CharSequence argument goes to
        // TextView.setText and keeps the current fold state.
        folded = true;
        setMaxLines(FOLD_LINES);
        super.setText(text);
    }

    @Override
    public void onClick(View v) {
        folded = !folded;
        // Integer.MAX_VALUE as the line limit means no limit in practice, so expanded text shows
        // every line.
        setMaxLines(folded ? FOLD_LINES : Integer.MAX_VALUE);
    }
}
