/*
 * Lists news items with image, title and tag text, and a tap on an item opens NewsWebViewActivity
 * with that NewsEntity. When the list is empty, positions are drawn with a placeholder layout
 * instead, sized to two thirds of the screen height when the inherited hasNoData flag is set. Both
 * row kinds keep a holder in the view's tag. Views are inflated through the Activity's layout
 * inflater, so the context must be an Activity.
 */
package com.ralrabex.lkportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.NewsWebViewActivity;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.bean.NewsEntity;
import com.ralrabex.lkportal.refresh.PullLinearLayout;
import com.ralrabex.lkportal.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * 描述：新闻适配器 R.layout.item_listview_news
 */

public class NewsAdapter extends MyBaseAdapter {

    public NewsAdapter(Context context) {
        super(context);
    }

    public NewsAdapter(Context context, ArrayList<NewsEntity> results) {
        super(context, results);
        mList = results;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the placeholder, chosen when the list is empty, and type 1 is a news row;
        // mList must be non-null here.
        return mList.size() > 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            NoDataViewHolder noDataViewHolder;
            if (convertView == null) {
                convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_has_no_data, parent, false);
                noDataViewHolder = new NoDataViewHolder();
                convertView.setTag(noDataViewHolder);
            } else {
                noDataViewHolder = (NoDataViewHolder) convertView.getTag();
            }
            noDataViewHolder.noDataRootLayout = (PullLinearLayout) convertView.findViewById(R.id.root_layout);
            // Without hasNoData the placeholder keeps the size it was inflated with.
            if (hasNoData) {
                // Example: on a 1080 by 1920 screen the placeholder becomes 1080 wide and 1920 * 2
                // / 3 = 1280 high.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(DeviceUtil.getScreenWidth(),
                        DeviceUtil.getScreenHeight() * 2 / 3);
                noDataViewHolder.noDataRootLayout.setLayoutParams(lp);
            }
        } else if (getItemViewType(position) == 1) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_listview_news, parent, false);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The entity is final so the click listener captures this row's item.
            final NewsEntity entity = (NewsEntity) mList.get(position);
            // Views are found again on every bind, so the holder here saves only its own
            // allocation, not the lookups.
            viewHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.clickLayout);
            viewHolder.newimg = (ImageView) convertView.findViewById(R.id.newimg);
            viewHolder.newtitle = (TextView) convertView.findViewById(R.id.newtitle);
            viewHolder.newdetail = (TextView) convertView.findViewById(R.id.newdetail);

            viewHolder.newtitle.setText(entity.getTitle());//标题
            viewHolder.newdetail.setText(entity.getTag());//简介
            /*加载图片*/
            MyApplication.imageLoader.displayImage(entity.getImg(), viewHolder.newimg, MyApplication.options,
                    MyApplication.animateFirstListener);

            // A new listener replaces any earlier one on a recycled row, so each tap opens the
            // entity the row currently shows.
            viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewsWebViewActivity.class);
                    // The entity is passed under "entity"; putExtra with an object requires
                    // NewsEntity to be Serializable or Parcelable.
                    intent.putExtra("entity", entity);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Cached in the row's tag, but its fields are reassigned on every bind.
     */
    static class ViewHolder {
        TextView newtitle;
        TextView newdetail;
        ImageView newimg;
        LinearLayout clickLayout;
    }

    static class NoDataViewHolder {
        PullLinearLayout noDataRootLayout;
    }
}
