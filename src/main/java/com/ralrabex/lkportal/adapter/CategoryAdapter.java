/*
 * Lists dynamic categories in a RecyclerView, one name per row, and turns a tap into a picked
 * result. Tapping a row hands that category back to the calling screen and closes the current one.
 * The Context passed in is used both to inflate rows and, cast to Activity, to set the result and
 * finish, so it must be an Activity.
 */
package com.ralrabex.lkportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.bean.DynamicTypeEntity;

import java.util.List;

/**
 * 描述： 动态分类选择适配器
 */

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private LayoutInflater inflater;
    private List<DynamicTypeEntity> entities;
    private Context context;

    public CategoryAdapter(List<DynamicTypeEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category, parent, false);
        CategoryHolder viewHolder = new CategoryHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // The entity is final so the click listener below captures the item bound at this
        // position; a recycled holder gets a fresh listener on each bind, replacing the previous
        // one.
        final DynamicTypeEntity entity = entities.get(position);
        holder.tvName.setText(entity.getTypename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen entity goes back to the caller as the RESULT_OK data, after which
                // this Activity finishes.
                Intent intent = new Intent();
                // The caller reads the category back under the key "category"; putExtra with an
                // object only compiles if DynamicTypeEntity is Serializable or Parcelable.
                intent.putExtra("category", entity);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    public class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public CategoryHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per inflated row, so each bind only sets text.
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
