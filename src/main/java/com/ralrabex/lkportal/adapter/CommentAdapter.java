/*
 * Shows news comments in a ListView, one row each, filling name, text and creation time from a
 * NewsCommentBean. Rows are recycled through convertView, and a ViewHolder stored as the view's
 * tag lets the view lookups happen once per inflated row.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.bean.NewsCommentBean;

import java.util.List;

/**
 * 描述： 评论适配器
 */

public class CommentAdapter extends BaseAdapter {

    /**
     * The caller's list itself is kept, not copied, and is read on every getCount and getView
     * call, so changes to it show once the adapter is notified.
     */
    private List<NewsCommentBean> newsCommentBeen;
    private Context context;
    private LayoutInflater layoutInflater;

    public CommentAdapter(Context context, List<NewsCommentBean> newsCommentBeen) {
        this.newsCommentBeen = newsCommentBeen;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return newsCommentBeen.size();
    }

    /**
     * Returns the position as an Integer, not the bean at that position.
     */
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
        NewsCommentBean newBean = newsCommentBeen.get(position);
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and given a new
        // holder; otherwise the holder saved in its tag is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_comment,parent , false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvContent.setText(newBean.getText());
        viewHolder.tvTime.setText(newBean.getCreateTime());
        viewHolder.tvName.setText(newBean.getUserName());
        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.iv_avatar)public ImageView ivAvatar;
        @Bind(R.id.tv_name)public TextView tvName;
        @Bind(R.id.tv_content)public TextView tvContent;
        @Bind(R.id.tv_time)public TextView tvTime;
        ViewHolder(View view){
            // ButterKnife fills the @Bind fields from the given row view.
            ButterKnife.bind(this, view);
        }
    }
}
