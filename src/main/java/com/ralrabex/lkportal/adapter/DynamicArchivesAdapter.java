/*
 * Lists dated archive entries, each with month and day, folding text, comma-joined tags and a
 * three-column grid of thumbnails; a tapped thumbnail opens the large images in
 * ImagePagerActivity. getView picks a placeholder row or a data row through getItemViewType. Data
 * rows are reused via a ButterKnife ViewHolder kept in the tag, and a new MyGridViewAdapter is
 * built for the thumbnails on each bind. The grid's cell side and total height are computed here
 * from the display width so the grid fits inside a list row.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.ImagePagerActivity;
import com.ralrabex.lkportal.bean.DynamicArchivesEntity;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.view.FoldTextView;

import java.util.ArrayList;

public class DynamicArchivesAdapter extends MyBaseAdapter {

    // view types must lie in 0 .. getViewTypeCount() - 1
    private static final int TYPE_DATA = 0;
    private static final int TYPE_NO_DATA = 1;


    public DynamicArchivesAdapter(Context context) {
        super(context);
    }

    public DynamicArchivesAdapter(Context context, ArrayList<DynamicArchivesEntity> results) {
        super(context, results);
        mList = results;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: the placeholder when the list is null or empty, data
        // otherwise.
        return mList == null || mList.size() == 0 ? TYPE_NO_DATA : TYPE_DATA;
    }

    @Override
    public int getCount() {
        // A null list still counts one row so the placeholder can be shown; an empty list counts
        // zero rows.
        return mList == null ? 1 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int type = getItemViewType(position);
        // The placeholder is inflated anew on every call and gets no holder, so it never depends
        // on what a recycled view held.
        if (type == TYPE_NO_DATA) {
            LogUtil.e("this is none data", "this is none data");
            convertView = mInflater.inflate(R.layout.item_doc_nodata, parent, false);
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_listview_dynamic_archives, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final DynamicArchivesEntity itemEntity = (DynamicArchivesEntity) mList.get(position);
               /*通过时间判断显示月份和日期*/
            String timeStr = itemEntity.getTime();
            // Splitting a time such as "y-05-23 10:00" on '-' gives "05" as the month and the
            // first two characters of the third part, "23", as the day.
            if (!timeStr.equals("")) {
                String[] sArray = timeStr.split("\\-");
                String month = sArray[1];
                String day = sArray[2].substring(0, 2);
                viewHolder.tv_time_month.setText(month + "月");
                viewHolder.tv_time_day.setText(day);
            }
            StringBuffer label = new StringBuffer();
            // Tags are joined with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c"; no
            // tags give an empty label, which hides the label view below.
            int tagLength = itemEntity.getTags().length;
            for (int i = 0; i < tagLength; i++) {
                if (i == tagLength - 1) {
                    label.append(itemEntity.getTags()[i]);
                } else {
                    label.append(itemEntity.getTags()[i]).append(",");
                }
            }
            viewHolder.tv_content.setText(itemEntity.getCharactercontent());//content
            viewHolder.tv_label.setText("  " + label);//label
            // Visibility is set in both branches because a recycled row may have hidden the label
            // for an earlier entry.
            if (label.toString().equals("")) {
                viewHolder.tv_label.setVisibility(View.GONE);
            } else {
                viewHolder.tv_label.setVisibility(View.VISIBLE);
            }
   /*图片的地址*/
            final ArrayList<String> imageUrls = new ArrayList<>();
            // Large and small URLs are added in the same order, so a grid position indexes both
            // lists.
            final ArrayList<String> imageUrlsSmall = new ArrayList<>();
            for (int j = 0; j < itemEntity.getPictures().size(); j++) {
                imageUrls.add(itemEntity.getPictures().get(j).getPicture_large());
                imageUrlsSmall.add(itemEntity.getPictures().get(j).getPicture_small());
            }
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The cell side is a third of what remains after the month column and a 100 px margin,
            // e.g. (1080 - 120 - 100) / 3 = 286 px. The month is measured here: a freshly inflated row is not laid out yet.
            viewHolder.tv_time_month.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = (display.getWidth() - viewHolder.tv_time_month.getMeasuredWidth() - 100) / 3;
            // The same width is passed as both height and width, giving square cells.
            viewHolder.gridview.setAdapter(new MyGridViewAdapter(mContext, width, width, imageUrlsSmall));
            // A ListView row measures the grid with no height limit, which gives one row only: size it to all its rows.
            int rows = (viewHolder.gridview.getAdapter().getCount() + 2) / 3;
            // Example: 7 thumbnails give (7 + 2) / 3 = 3 rows, so the height is 3 cell sides plus
            // 2 vertical spacings; zero thumbnails give a height of 0.
            viewHolder.gridview.getLayoutParams().height = rows * width + Math.max(rows - 1, 0) * viewHolder.gridview.getVerticalSpacing();

            viewHolder.gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position also indexes the large-URL list, so the pager opens at the
                    // tapped image.
                    imageBrower(position, imageUrls);//点击图片进入大图
                }
            });
        }
        return convertView;
    }


    /**
     * Starts the image pager with the full URL list under "image_urls" and the starting index
     * under "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Holds the views ButterKnife binds from a data row; it is stored in the row's tag so a
     * recycled row skips the lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_time_month)
        TextView tv_time_month;//月
        @Bind(R.id.tv_time_day)
        TextView tv_time_day;//日
        @Bind(R.id.tv_content)
        FoldTextView tv_content;//描述
        @Bind(R.id.tv_label)
        TextView tv_label;
        @Bind(R.id.gridview)
        GridView gridview;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
