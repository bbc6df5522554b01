/*
 * Lists archive readings in a ListView, one row per BaseArchivesListEntity showing its record
 * value and check time.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.bean.BaseArchivesListEntity;

import java.util.ArrayList;

/**
 * 描述：基础档案记录列表适配器 R.layout.item_base_archives（数值 + 检查时间）
 */
public class BaseArchivesAdapter extends MyBaseAdapter {

    /**
     * The list is shared with the caller and updateListView appends to it. Every element must be a
     * BaseArchivesListEntity for the cast in getView to work.
     */
    public BaseArchivesAdapter(Context context, ArrayList<BaseArchivesListEntity> results) {
        super(context, results);
    }

    // one row per reading, no placeholder row
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated. Both text views
        // are set for every position, so reused rows never show the previous values.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_base_archives, parent, false);
        }
        BaseArchivesListEntity entity = (BaseArchivesListEntity) mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(entity.getRecordvalue());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getCheck_time());
        return convertView;
    }
}
