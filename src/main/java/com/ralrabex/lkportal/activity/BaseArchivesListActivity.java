/*
 * Pages through stored health measurements of one kind, chosen by the "botercflag" extra, in a
 * pull-to-refresh list. request builds the page parameters, posts them, and after a one-second
 * delay either replaces or appends the adapter's data. Pull refresh and the "adddataisok"
 * broadcast reset index to 0 and reload; load more and scrolling to the end fetch the next page.
 * The receiver is registered in initViews and unregistered in onDestroy.
 */
package com.ralrabex.lkportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.BaseArchivesAdapter;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.BaseArchivesListEntity;
import com.ralrabex.lkportal.bean.BaseArchivesListNode;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

public class BaseArchivesListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private BaseArchivesAdapter adapter;
	/**
	 * Counts pages loaded successfully; together with size it gives the offset of the next
	 * request.
	 */
	private int index = 0;
	private int size = 20;
	private String botercflag;
	/**
	 * Set true when the last page returned fewer than size items, e.g. 7 of 20.
	 */
	private boolean isLoadAll;
	private ArrayList<BaseArchivesListEntity> list = new ArrayList<BaseArchivesListEntity>();
	@Bind(R.id.backImageButton)
	ImageButton backImageButton;
	@Bind(R.id.addImageButton)
	ImageButton addImageButton;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.tv_danweis)
	TextView tv_danweis;
	@Bind(R.id.mRefreshLayout)
	PullToRefreshLayout mRefreshLayout;
	@Bind(R.id.pullListView)
	PullListView mPullListView;
	private ReceiveBroadCast receiveBroadCast;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_base_archives_list;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Codes "1" to "6" pick the unit label and title; any other value leaves the layout's own
		// text.
		botercflag = (String) getIntent().getExtras().get("botercflag");
		if (botercflag.equals("1")) {
			tv_danweis.setText("温度/°c");
			title.setText("温度数据添加");

		} else if (botercflag.equals("2")) {
			tv_danweis.setText("体重/kg");
			title.setText("体重数据添加");

		} else if (botercflag.equals("3")) {
			tv_danweis.setText("血压/mmhg");
			title.setText("血压数据添加");

		} else if (botercflag.equals("4")) {
			tv_danweis.setText("身高/cm");
			title.setText("身高数据添加");
		} else if (botercflag.equals("5")) {
			tv_danweis.setText("血氧/%");
			title.setText("血氧数据添加");
		} else if (botercflag.equals("6")) {
			tv_danweis.setText("体脂/%");
			title.setText("体脂数据添加");
		}
		adapter = new BaseArchivesAdapter(this, list);
		mRefreshLayout.setShowRefreshResultEnable(true);
		mPullListView.setOnScrollListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		mPullListView.setAdapter(adapter);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		addImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The add screen gets the same flag, so it adds data of the kind shown here.
				Intent intent = new Intent(mContext, AddDataActivity.class);
				intent.putExtra("botercflag", botercflag);
				startActivity(intent);
			}
		});
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("adddataisok");
		// Registered here and paired with unregisterReceiver in onDestroy.
		registerReceiver(receiveBroadCast,filter);

	}

	@Override
	protected void loadData() {
		request("0");
	}


	/**
	 * type "0" means a refresh that replaces the list, and "1" a load more that appends to it.
	 */
	protected  void request(final String type) {
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		params.put("userid", MyApplication.getLoginUserId());
		params.put("botercflag", botercflag);
		// Page index 0 asks for offset 0, otherwise index*size+1: index 1 gives 21 and index 2
		// gives 41.
		if (index == 0) {
			params.put("pageindex", "" + 0);
		} else {
			params.put("pageindex", "" + (index * size + 1));
		}
		params.put("pagesize", "" + size);

		client.post(mContext, Urls.getBaseArchiveListUrl(),
				params,new AsyncHttpResponseHandler(){
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int code, String result) {
						super.onSuccess(code, result);
						try {
							BaseArchivesListNode baseArchivesList = JacksonUtil.fromJson(result, BaseArchivesListNode.class);
							// A null parse or any code other than "0" ends the pull as failed and
							// leaves index unchanged.
							if(baseArchivesList==null || !baseArchivesList.getCode().equals("0")){
								requestFinish(type);
								return;
							}
							final ArrayList<BaseArchivesListEntity> moreDataList=baseArchivesList.getData();
							isLoadAll = baseArchivesList.getData().size() < size;
							//成功加载数据，页码数才加1
							index++;
							// Both branches wait one second, then end the pull animation and hand
							// the page to the adapter; the null check skips this if the layout
							// field has been cleared in the meantime.
							if (type.equals("0")) {
								mRefreshLayout.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (null != mRefreshLayout) {
											mRefreshLayout.refreshFinish(true);
											// Refresh empties the activity's list first, so the
											// new page replaces the old rows instead of adding to
											// them.
											list.clear();
											updateListData(moreDataList);
										}
									}
								}, 1000);
							} else if (type.equals("1")) {
								mRefreshLayout.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (null != mRefreshLayout) {
											mRefreshLayout.loadMoreFinish(true);
											updateListData(moreDataList);
										}
									}
								}, 1000);

							}

						} catch (IOException e) {
							// A parse error ends the pull as failed, and index is not advanced.
							requestFinish(type);
							return;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						requestFinish(type);
					}
				});

		}

	/** Ends the pull of a failed request: type "0" the refresh, type "1" the load more. */
	private void requestFinish(String type) {
		if (type.equals("0")) {
			mRefreshLayout.refreshFinish(false);
		} else if (type.equals("1")) {
			mRefreshLayout.loadMoreFinish(false);
		}
	}

	/**
	 * Passes the new page to the adapter's updateListView and redraws the list.
	 */
	private void updateListData(ArrayList<BaseArchivesListEntity> list) {
		if (adapter == null) {
			mPullListView.setAdapter(adapter);
		} else {
			adapter.updateListView(list);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting to the first page makes request send pageindex 0.
		index = 0;
		request("0");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// index is kept, so this fetches the page after the last one loaded.
		request("1");
	}
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// When scrolling stops with the last row visible, the refresh layout is asked to start
		// loading on its own.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
			mRefreshLayout.autoLoad();
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A completed add reloads from the first page, just like a pull refresh.
			if (action.equals("adddataisok")) {
				index = 0;
				request("0");
			}
		}
	}

}
