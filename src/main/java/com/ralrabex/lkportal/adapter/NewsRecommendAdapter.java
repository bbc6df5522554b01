/*
 * Feeds a news list where position 0 can render as an image carousel and every other row shows one
 * string from the list as a title. getItemViewType splits rows into two types so the list recycles
 * carousel and title rows separately. getView picks its branch from that type plus the hasSlide
 * flag, and each branch stores its holder in the row's view tag so recycled rows skip the id
 * lookups.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.utils.DeviceUtil;
import com.ralrabex.lkportal.view.CarouselView;

import java.util.ArrayList;

public class NewsRecommendAdapter extends MyBaseAdapter {

    /**
     * When false, position 0 falls through to the title branch and shows its string like any other
     * row.
     */
    private boolean hasSlide = false;

    static class ViewHolder {
        @Bind(R.id.newtitle)
        TextView newtitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewSlideHolder {
        @Bind(R.id.carouselView)
        CarouselView carouselView;

        public ViewSlideHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public NewsRecommendAdapter(Context context) {
        super(context);
    }

    /**
     * The inherited list and context are assigned again after the super call. hasSlide is
     * auto-unboxed here, so a null Boolean throws NullPointerException.
     */
    public NewsRecommendAdapter(Context context, ArrayList<String> datas, Boolean hasSlide) {
        super(context, datas);
        mList = datas;
        mContext = context;
        this.hasSlide = hasSlide;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 and every later position gets type 0. Because getViewTypeCount
        // returns 2, a recycled convertView passed to getView comes from a row of the same type.
        return position > 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Every list entry is counted, including the first. With a carousel, the string at index 0
        // therefore takes up position 0 but is never shown as a title.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The carousel is built only for position 0 and only when hasSlide is set.
        if (getItemViewType(position) == 1 && hasSlide) {
            ViewSlideHolder holder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.carousel_view,  parent, false);
                holder = new ViewSlideHolder(convertView);
                // Height is fixed at 160 dp converted to device pixels, and this is applied once,
                // when the row is first inflated.
                holder.carouselView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 160)));
                convertView.setTag(holder);
            }else{
                holder = (ViewSlideHolder) convertView.getTag();
            }
            // A new carousel adapter is installed on every bind, including for recycled rows. It
            // reports four pages and never reports itself empty.
            holder.carouselView.setAdapter(new CarouselView.Adapter() {
                @Override
                public boolean isEmpty() {
                    return false;
                }

                @Override
                public View getView(int position) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Pages 0 to 3 map to the four guide drawables. Any other index returns an
                    // ImageView with no image.
                    if (position == 0) {
                        imageView.setImageResource(R.drawable.guide00);
                    } else if (position == 1) {
                        imageView.setImageResource(R.drawable.guide01);
                    } else if (position == 2) {
                        imageView.setImageResource(R.drawable.guide02);
                    } else if (position == 3) {
                        imageView.setImageResource(R.drawable.guide03);
                    }
                    return imageView;
                }

                @Override
                public int getCount() {
                    return 4;
                }
            });
        } else {
            ViewHolder holder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_listview_news,   parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The cast assumes every list entry is a String.
            holder.newtitle.setText((String) mList.get(position));
        }
        return convertView;
    }
}
