/*
 * Feeds up to nine image URLs into a grid, each cell a fixed-size image loaded through the shared
 * image loader in MyApplication. The cell size comes in through the constructor and is applied as
 * layout params when a cell is inflated, so every cell of one adapter has the same size.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.utils.LogUtil;

import java.util.ArrayList;

public class MyGridViewAdapter extends MyBaseAdapter {
    // Number of columns of Grid View
    public static int ROW_NUMBER = 3;
    int mWindowWidth;
    int mWindowHeight;

    public MyGridViewAdapter(Context context) {
        super(context);
    }

    /**
     * The height argument comes before the width; callers pass the cell size they computed for the
     * grid.
     */
    public MyGridViewAdapter(Context context, int height, int width, ArrayList<String> results) {
        super(context, results);
        mList = results;
        mWindowWidth = width;
        mWindowHeight = height;
        LogUtil.e("mList ", mList.size() + "");
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells: 12 URLs give 9, 4 give 4, and a null list gives 0.
        int count = mList == null ? 0 : (mList.size() >= 9 ? 9 : mList.size());
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder gridViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview, parent, false);
            // The size is applied only on inflation; recycled cells keep it, since one adapter
            // uses a single size for all cells.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(mWindowWidth, mWindowHeight);
            convertView.setLayoutParams(param);
            gridViewHolder = new ViewHolder(convertView);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind requests the URL for this position, so a recycled cell is pointed at its new
        // image.
        MyApplication.imageLoader.displayImage((String) mList.get(position), gridViewHolder.networkImageView,
                MyApplication.options, MyApplication.animateFirstListener);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.networkImageView)
        ImageView networkImageView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
