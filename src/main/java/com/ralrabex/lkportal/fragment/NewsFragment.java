/*
 * Runs the news screen: a title bar above a tab strip and a view pager that holds one
 * NewsItemFragment per label. initViews styles the strip and calls getDynamicTypes, which posts
 * for the label list. The copy cached in SharedPreferences is tried first in onStart, and each
 * reply is saved for the next run. initPager builds the pager only once, from whichever JSON
 * reaches it first, and MyFragmentPagerAdapter shows and hides its page fragments instead of
 * removing them.
 */
package com.ralrabex.lkportal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.bean.NewsLabelEntity;
import com.ralrabex.lkportal.bean.NewsLabelNode;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.tabstrip.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

public class NewsFragment extends BaseFragment {

	/**
	 * Once created, newInstance hands out this one instance.
	 */
	static NewsFragment fragment;
	private Handler handler = new Handler();
	/**
	 * The pager is built at most once per instance. Later calls to initPager are ignored, as are
	 * calls once the fragment is detached.
	 */
	private boolean isInit = false;

	@Bind(R.id.pagerSlidingTabStrip)
	PagerSlidingTabStrip pagerSlidingTabStrip;

	@Bind(R.id.viewPager)
	ViewPager viewPager;

	@Bind(R.id.title)
	TextView title;

	@Bind(R.id.right)
	TextView right;

	public static NewsFragment newInstance() {
		if (fragment == null)
			fragment = new NewsFragment();
		return fragment;
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_fragment_news;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		right.setVisibility(View.GONE);
		title.setText("资讯");
		setPagerSlidingTabStrip();
		getDynamicTypes();
	}

	@Override
	protected void loadData() {

	}


	/**
	 * Used to convert the tab text size from sp into pixels.
	 */
	DisplayMetrics dm;

	private void setPagerSlidingTabStrip() {
		dm = getResources().getDisplayMetrics();
		pagerSlidingTabStrip.setTabBackground(0);
		pagerSlidingTabStrip.setShouldExpand(true);
		pagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		// With the SP unit, the result is 14 times the font-scaled density. For example, a density
		// of 2.0 at font scale 1.0 gives 28, and the int cast drops any fraction.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
		pagerSlidingTabStrip.setTextSize(textSize);
	}


	/**
	 * The post carries empty params, and the reply is parsed as a NewsLabelNode.
	 */
	protected void getDynamicTypes() {
		AsyncHttpClient httpClient = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		LogUtil.e("getDynamicTypes------", "getDynamicTypes-----");
		httpClient.post(mContext, "https://www.health.example/app/getChannels.jspx", params, new AsyncHttpResponseHandler() {

			// Show the cached labels right away, if any
			@Override
			public void onStart() {
				super.onStart();
				String result = SharedPreferences.getInstance().getString("newlabels", "");
				if (!result.equals("")) {
					initPager(result);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// Nothing is built here, so a pager already built from the cache in onStart stays
				// as it is.
				super.onFailure(error);
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				String lastresult = SharedPreferences.getInstance().getString("newlabels", "");
				if (lastresult.equals("")) {
					initPager(result);
				} else {
					initPager(lastresult);
				}
				SharedPreferences.getInstance().putString("newlabels", result);
			}
		});
	}

	private void initPager(String result) {
		// isInit is set before parsing, so even JSON that fails to parse uses up the single build.
		// isAdded keeps getChildFragmentManager from being called on a detached fragment.
		if (!isInit && isAdded()) {
			isInit = true;
			try {
				NewsLabelNode node = JacksonUtil.fromJson(result, NewsLabelNode.class);
				ArrayList<NewsLabelEntity> list = node.getData();
				ArrayList<String> titles = new ArrayList<>();
				ArrayList<Fragment> fragments = new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					NewsLabelEntity entity = list.get(i);
					// Each page gets its label's id and its index in the list.
					NewsItemFragment fragment = new NewsItemFragment(entity.getId(), i);
					fragments.add(fragment);
					titles.add(entity.getName());
				}
				// An empty label list leaves the pager without an adapter.
				if (fragments != null && fragments.size() > 0 && titles != null && titles.size() > 0) {
					MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments,
							titles);
					// viewPager is null once the view has been unbound, so a late reply skips
					// attaching the adapter.
					if (myFragmentPagerAdapter != null && viewPager != null) {
						viewPager.setAdapter(myFragmentPagerAdapter);
						pagerSlidingTabStrip.setViewPager(viewPager);
					}
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}


	/**
	 * Holds a fixed list of page fragments and a parallel list of titles. titles sets the page
	 * count, so both lists must have the same length.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		private ArrayList<String> titles = new ArrayList<String>();
		private FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed each time
			// notifyDataSetChanged runs.
			return POSITION_NONE;
		}

		@Override
		public Fragment instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fm.beginTransaction().show(fragment).commitAllowingStateLoss();
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			// Replaces the prebuilt fragment's arguments with an "id" holding the page position as
			// text, for example "2" for the third page.
			Fragment fragment = fragments.get(position);
			Bundle bundle = new Bundle(); // 创建Bundle对象
			bundle.putString("id", position + "");
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Fragment fragment = fragments.get(position);
			fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}
}
