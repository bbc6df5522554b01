/*
 * Lists labels in a ListView, one row per LabelEntity showing its tag name.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.bean.LabelEntity;

import java.util.ArrayList;

/**
 * 描述：标签列表适配器 R.layout.item_label
 */
public class LabelsAdapter extends MyBaseAdapter {

    /**
     * Shares the caller's list; every element must be a LabelEntity for the cast in getView to
     * work.
     */
    public LabelsAdapter(Context context, ArrayList<LabelEntity> results) {
        super(context, results);
    }

    // one row per label, no placeholder row
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered. The name is set on every call,
        // so a reused row shows the new label.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_label, parent, false);
        }
        LabelEntity entity = (LabelEntity) mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getTag_name());
        return convertView;
    }
}
