package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：列表适配器基类，子类共用 mList / mInflater / mContext
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List mList;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Set by updateListView: true when the list is still empty after the new rows were added, so
     * one "no data" row (NewsAdapter's view type 0) is shown instead.
     */
    protected boolean hasNoData = false;

    public MyBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public MyBaseAdapter(Context context, ArrayList list) {
        this(context);
        mList = list;
    }

    /**
     * Appends the rows to the list the adapter shares with its caller and refreshes the view.
     */
    public void updateListView(ArrayList list) {
        mList.addAll(list);
        hasNoData = mList.size() == 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hasNoData ? 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0 / 1: no-data row and data row
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
