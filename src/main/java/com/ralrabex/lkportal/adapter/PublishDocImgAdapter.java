/*
 * Shows picked images in a RecyclerView, each with a delete button, followed by one add slot while
 * fewer than SpeakActivity.maxSize images are present. onBindViewHolder decides by position. An
 * index inside the list decodes that image file scaled through ImageFactory.ratio and wires delete
 * to remove the entry and refresh. The index just past the list shows the add picture and asks
 * ImageCallBack for a new image. The list passed in is held by reference, so removals change the
 * caller's list as well.
 */
package com.ralrabex.lkportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.SpeakActivity;
import com.ralrabex.lkportal.utils.ImageFactory;

import java.util.List;

public class PublishDocImgAdapter extends RecyclerView.Adapter<PublishDocImgAdapter.ImgHolder> {

    private Context context;
    private List<String> imgs;
    private LayoutInflater inflater;
    private ImageCallBack imageCallBack;


    public PublishDocImgAdapter(Context context, List<String> strings, ImageCallBack imageCallBack) {
        imgs = strings;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageCallBack = imageCallBack;
    }

    @Override
    public ImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_speak_doc, parent, false);
        ImgHolder imgHolder = new ImgHolder(view);
        return imgHolder;
    }

    @Override
    public void onBindViewHolder(ImgHolder holder, final int position) {

        if (position < imgs.size()) {
            final String img = imgs.get(position);
            try{
                holder.ivDelete.setVisibility(View.VISIBLE);
                // If ratio throws, the catch below skips both click listeners that are set after
                // this call, and the delete button stays visible.
                holder.ivLocal.setImageBitmap(ImageFactory.ratio(img, 800f, 400f));
                holder.ivLocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time. notifyDataSetChanged then
                        // rebinds every row, so later items get listeners with their shifted
                        // indexes.
                        imgs.remove(position);
                        notifyDataSetChanged();
                    }
                });

            } catch (Exception e){
                e.printStackTrace();
            }

        }else {
            // trailing "add picture" slot
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivLocal.setImageResource(R.drawable.addpic);

            holder.ivLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageCallBack.getImage();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, if maxSize were 3, two images give 3 items with the last being the add
        // slot, while three images give 3 items and no add slot.
        return imgs.size()<SpeakActivity.maxSize ? imgs.size()+1 : imgs.size() ;
    }

    public class ImgHolder extends RecyclerView.ViewHolder {
        public ImageView ivLocal;
        public ImageView ivDelete;

        public ImgHolder(View itemView) {
            super(itemView);
            ivLocal = (ImageView) itemView.findViewById(R.id.iv_local);
            ivDelete= (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Implemented by the host and called when the add slot is tapped, so it can start picking an
     * image.
     */
    public interface ImageCallBack{
        void getImage();
    }
}
