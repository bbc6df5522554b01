/*
 * Shows one image from a URL in full view. newInstance stores the URL in the arguments under
 * "url", and initViews reads it into mImageUrl. onActivityCreated logs the URL and hands it, with
 * the bound image view, to the application's shared image loader using the shared display options
 * and listener.
 */
package com.ralrabex.lkportal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.utils.LogUtil;

public class ImageDetailFragment extends BaseFragment {
    @Bind(R.id.networkImageView)
    ImageView networkImageView;

    private String mImageUrl;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.photo_full_view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // With no arguments the URL is null, and that null is what the loader then receives.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    /**
     * Nothing to fetch here, since the loader fetches the image in onActivityCreated.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on initViews having already set mImageUrl and bound the image view.
        LogUtil.i("maxwit","加载的大图地址：" + mImageUrl);
        MyApplication.imageLoader.displayImage(mImageUrl,networkImageView, MyApplication.options,MyApplication.animateFirstListener);
    }
}
