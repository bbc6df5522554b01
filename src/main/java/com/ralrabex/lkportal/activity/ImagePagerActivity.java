/*
 * Pages through full-size images, one ImageDetailFragment per URL taken from the launching intent,
 * starting at the requested index.
 */
package com.ralrabex.lkportal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.fragment.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 大图浏览: "image_urls" 中每个地址一页，从 "image_index" 那一页开始
 */
public class ImagePagerActivity extends BaseActivity {

    ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void loadData() {
        // The extra must be the ArrayList<String> put under "image_urls"; the cast is unchecked.
        ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
        // Without "image_index" the pager opens on the first image.
        int index = getIntent().getIntExtra("image_index", 0);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        viewPager.setCurrentItem(index);
    }

    /**
     * A state pager adapter lets fragments far from the current page be destroyed while their
     * state is saved, which suits long image lists.
     */
    private static class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment built for that position's URL when the pager asks for
            // it.
            return ImageDetailFragment.newInstance(urls.get(position));
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }
}
