/*
 * Shows one channel's news as a pull-to-refresh list, with a three-page carousel header on the
 * fragment built with index 0. One second after the view is built, a refresh request goes out.
 * request builds a paged URL from index and size, posts it, parses the JSON reply into a NewsNode
 * and, after a 2000 ms delay, ends the pull and hands the items to the adapter. Pull-down resets
 * index to 0, and load-more (pulled or auto-started near the list end) keeps it. channelId and
 * page survive re-creation through the saved state.
 */
package com.ralrabex.lkportal.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.NewsWebViewActivity;
import com.ralrabex.lkportal.adapter.NewsAdapter;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.bean.NewsEntity;
import com.ralrabex.lkportal.bean.NewsNode;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.utils.DeviceUtil;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.T;
import com.ralrabex.lkportal.view.CarouselView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 资讯列表
 */
public class NewsItemFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	boolean hasLoadSuccess = false;
	@Bind(R.id.mRefreshLayout)
	PullToRefreshLayout mRefreshLayout;
	@Bind(R.id.pullListView)
	PullListView mPullListView;
	private ArrayList<NewsEntity> list;
	private LayoutInflater mInflater;
	private NewsAdapter mAdapter;
	/**
	 * True when the last page held fewer than size items, e.g. 7 of 10.
	 */
	private Boolean isLoadAll;
	/**
	 * Set in initViews from the decoded height of img_news_01.
	 */
	private int bmpHeight;//图片高度
	private static final int imgs[] = {R.drawable.img_news_01, R.drawable.img_news_02, R.drawable.img_news_03};
	private int binnerBmpHeight = 0;

	/**
	 * Carries the delayed first load, so onDestroyView can drop it before its 1000 ms pass.
	 */
	Handler handler = new Handler();

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);
		ButterKnife.bind(this, view);
		// Restored before initViews, which reads page to decide on the header.
		if (savedInstanceState != null) {
			channelId = savedInstanceState.getInt("channelId");
			page = savedInstanceState.getInt("page");
		}
		initViews(view, savedInstanceState);
		// The first load waits 1000 ms and then runs on the activity's UI thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				});
			}
		}, 1000);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those read back in onCreateView.
		outState.putInt("channelId", channelId);
		outState.putInt("page", page);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The first load is posted again when the next view is created.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * A layout returned here must hold the mRefreshLayout and pullListView ids, because the binder
	 * requires both views.
	 */
	protected int getLayoutResId() {
		return R.layout.fragment_news_item;
	}

	/**
	 * Runs after ButterKnife.bind, since it uses the bound fields. The refresh path clears the
	 * list created here.
	 */
	protected void initViews(View view, Bundle savedInstanceState) {
		mInflater = LayoutInflater.from(getActivity());
		list = new ArrayList<>();
		mRefreshLayout.setShowRefreshResultEnable(true);//设置是否显示刷新成功
		mRefreshLayout.setOnRefreshListener(this);//设置监听
		mPullListView.setOnScrollListener(this);//设置监听
		mAdapter = new NewsAdapter(getActivity(), list);
		// Only the fragment built with index 0 gets the carousel header; a fragment re-created
		// through the empty constructor has page back from its saved state by now.
		if (page==0){
			mPullListView.addHeaderView(getHeaderView());
		}
		mPullListView.setAdapter(mAdapter);
		// Decoded only to read its pixel height into bmpHeight.
		Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.img_news_01);
		bmpHeight = bmp.getHeight();
	}

	public NewsItemFragment() {
	}

	/**
	 * channelId and page are kept in the saved state, and onCreateView reads them back when the
	 * framework re-creates the fragment through the empty constructor.
	 */
	@SuppressLint("ValidFragment")
	public NewsItemFragment(int channelId, int index) {
		this.channelId = channelId;
		page = index;
	}

	/**
	 * Sends a refresh request from the current index, which is 0 until a page succeeds.
	 */
	protected void loadData() {
		request("0");
	}

	/**
	 * Number of pages loaded since the last refresh. It advances on each successful reply and is
	 * reset by onRefresh.
	 */
	private int index = 0;
	/**
	 * Page size: both the count asked for and the threshold below which isLoadAll is set.
	 */
	private int size = 10;
	private int channelId;
	int page;

	//加载数据状态（0-刷新，1-加载更多）
	protected void request(final String state) {
		final AsyncHttpClient httpClient = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		String url = "";
		// The first page starts at offset 0. Later pages start at index * size + 1, e.g. index 2
		// gives offset 21 with 10 items.
		if (index == 0) {
			url = Urls.getNewsListUrl(channelId, 0, size);
		} else {
			url = Urls.getNewsListUrl(channelId, index * size + 1, size);
		}

		httpClient.post(getActivity(), url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Ends the pull that started this request as failed.
				if (state.equals("0")) {
					mRefreshLayout.refreshFinish(false);
				} else {
					mRefreshLayout.loadMoreFinish(false);
				}
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);

				try {
					// A reply that does not parse throws IOException, which the catch below turns
					// into a failed pull.
					NewsNode newsNode = JacksonUtil.fromJson(result, NewsNode.class);
					if (newsNode != null && newsNode.getMsg().equals("success")) {
						final ArrayList<NewsEntity> moreDataList = newsNode.getData();
						if (newsNode.getData().size() < size) {
							isLoadAll = true;
						} else {
							isLoadAll = false;
						}
						// Advanced before the delayed UI update, so a request sent during the 2000
						// ms already asks for the next offset.
						index++;
						if (state.equals("0")) {//刷新
							// The pull is held open for 2000 ms before the list is cleared and
							// given the new page.
							mRefreshLayout.postDelayed(new Runnable() {
								@Override
								public void run() {
									mRefreshLayout.refreshFinish(true);//刷新完成
									list.clear();
									updateListData(moreDataList);
								}
							}, 2000);
						} else if (state.equals("1")) {//更多
							// The list is not cleared here, so the adapter receives only the newly
							// fetched page.
							mRefreshLayout.postDelayed(new Runnable() {
								@Override
								public void run() {
									mRefreshLayout.loadMoreFinish(true);
									updateListData(moreDataList);
								}
							}, 2000);
						}
					} else {
						// Any message other than "success" is shown to the user for 3000 ms; an
						// empty body gives no node and no message.
						onFailure(null);
						if (newsNode != null) {
							T.show(getActivity(), newsNode.getMsg(), 3000);
						}
					}
				} catch (IOException e) {
					onFailure(e);
				}
			}
		});
	}

	/**
	 * Hands the fetched batch to the adapter's updateListView.
	 */
	private void updateListData(ArrayList<NewsEntity> list) {
		if (mAdapter == null) {
			mPullListView.setAdapter(mAdapter);
		} else {
			mAdapter.updateListView(list);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Auto-load fires only when scrolling stops with the last visible position exactly one
		// before the final one, e.g. position 10 of a count of 12.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 2) {
			// Starts the layout's load-more path, which calls back into onLoadMore.
			mRefreshLayout.autoLoad();
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting index makes request ask for offset 0 again.
		index=0;
		request("0");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// index is unchanged, so the request continues from offset index * size + 1.
		request("1");
	}
	/**
	 * Builds the 180 dp carousel header. Each of its three pages shows a fixed image, and a tap
	 * opens NewsWebViewActivity with a NewsEntity under the extra "entity" whose url depends on
	 * the page position.
	 */
	private View getHeaderView() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.carousel_view, null, false);
		CarouselView carouselView = (CarouselView) view.findViewById(R.id.carouselView);
		carouselView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtil.dip2px(getActivity(), 180)));
		carouselView.setAdapter(new CarouselView.Adapter() {
			@Override
			public boolean isEmpty() {
				return false;
			}

			@Override
			public View getView(final int position) {
				View view = View.inflate(getActivity(), R.layout.item_news_header, null);
				ImageView imageview = (ImageView) view.findViewById(R.id.iv);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				// Positions 0 to 2 match the three drawables and the three urls in the click
				// handler below.
				if (position == 0) {
					imageview.setImageResource(R.drawable.img_news_01);
				} else if (position == 1) {
					imageview.setImageResource(R.drawable.img_news_02);
				} else if (position == 2) {
					imageview.setImageResource(R.drawable.img_news_03);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), NewsWebViewActivity.class);
						NewsEntity newsEntity = new NewsEntity();
						newsEntity.setId(1);
						newsEntity.setCommentsnum(0);
						newsEntity.setTitle("");
						// The same position that chose the image chooses the page url, so each
						// image opens its own article.
						switch (position) {
							case 0:
								newsEntity.setUrl("https://www.portal.example/html/qtt/20160926/968.html");
								break;
							case 1:
								newsEntity.setUrl("https://www.portal.example/html/doctor/20160818/787.html");
								break;
							case 2:
								newsEntity.setUrl("https://www.portal.example/html/jkzx/20160809/742.html");
								break;
							default:
								break;
						}
						intent.putExtra("entity", newsEntity);
						startActivity(intent);
					}
				});
				// The image gets the same 180 dp height as the carousel, so each page fills the
				// header.
				imageview.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DeviceUtil.dip2px(getActivity(), 180)));
				return view;
			}

			@Override
			public int getCount() {
				// Three pages, one per image and url above.
				return 3;
			}
		});
		return view;
	}
}
