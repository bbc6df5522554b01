/*
 * Shows one category's archive list in pages of five, fetched by POST with the category id, user
 * id, page index and page size. A pull or a scroll to the top reloads page 0 and replaces the
 * list; load-more asks for the next page and appends it, and either result is applied two seconds
 * later when the refresh layout finishes. Login and exit broadcasts reload or clear the list, and
 * each ObserverUtils notification reloads page 0; both hooks are removed in onDestroy. The
 * category id survives re-creation through the saved instance state.
 */
package com.ralrabex.lkportal.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.DynamicArchivesAdapter;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.bean.ArchivesNode;
import com.ralrabex.lkportal.bean.DynamicArchivesEntity;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.ObserverUtils;
import com.ralrabex.lkportal.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Function : 某一分类下的动态档案列表
 */
public class DynamicArchivesItemFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{
    @Bind(R.id.mRefreshLayout)
    PullToRefreshLayout mRefreshLayout;//下拉刷新控件
    @Bind(R.id.pullListView)
    PullListView mPullListView;//列表展示内容
    static DynamicArchivesItemFragment fragment;
    /**
     * Set from each successful response: true when it held fewer than size items, meaning the last
     * page was reached.
     */
    private Boolean isLoadAll;//是否已加载全部数据
    private DynamicArchivesAdapter mAdapter;//动态档案的适配器
    private ArrayList<DynamicArchivesEntity> list;//动态档案列表
    /**
     * Number of pages loaded since the last reset to 0; request turns it into the pageindex
     * parameter, and each successful response adds one.
     */
    private int index = 0;
    //初始化相应请求的参数
    private int size = 5;

    boolean hasLoadSuccess = false;

    //动态档案分类ID
    private String dynamictypeid;


    /**
     * 广播
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login reloads page 0 for the new user id; exit empties the shown list at once
            // without a request.
            if (intent.getAction().equals("loginisok")) {
                index = 0;
                request("0");
            } else if (intent.getAction().equals("exitapp")) {
                index = 0;
                // list and mAdapter are created in initViews before this receiver is registered,
                // so they exist whenever it can fire.
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 指定分类的动态档案列表，收到通知时刷新
     * @param dynamictypeid
     */
    @SuppressLint("ValidFragment")
    public DynamicArchivesItemFragment(String dynamictypeid) {

        // Null means request leaves out the dynamictypeid parameter.
        this.dynamictypeid = dynamictypeid;
        // Every instance built through this constructor adds its own observer, which reloads the
        // first page on each notification, until onDestroy removes it.
        ObserverUtils.getInstance().addObserver(observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                LogUtil.e("shuaxin le " , "-------------");
                index=0;
                request("0");
            }
        });
    }

    private ReceiveBroadCast receiveBroadCast;//广播变量
    private Observer observer;


    /**
     * Used when the framework re-creates the fragment: it adds the observer too, and onCreateView
     * reads dynamictypeid back from the saved state.
     */
    public DynamicArchivesItemFragment() {
        this(null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dynamic_archives_item;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        list = new ArrayList<DynamicArchivesEntity>();//数据缓存
        //从网络获取数据成功后，进行适配器更新
        mAdapter = new DynamicArchivesAdapter(mContext , list);
        mRefreshLayout.setShowRefreshResultEnable(true);
        mPullListView.setOnScrollListener(this);//监听滚动
        mRefreshLayout.setOnRefreshListener(this);//监听下拉刷新控件
        mPullListView.setAdapter(mAdapter);//设置适配器

        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginisok");
        filter.addAction("exitapp");
        // Registered on each view creation and unregistered only in onDestroy.
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void loadData() {
        index = 0;
        request("0");
    }



    /**
     * 每次只请求5条数据，如果一次请求返回的数据
     * 小于5条数据，则表明已经加载完了全部
     * 数据
     */

    protected void request(final String type) {
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        // A null id, as from the no-argument constructor before the saved state is restored,
        // leaves the parameter out.
        if(dynamictypeid!=null){
            params.put("dynamictypeid", dynamictypeid);//动态档案分类ID
        }
        params.put("userid", MyApplication.getLoginUserId());//用户ID
        // Page 0 is sent as "0" and later pages as index*size+1, so with size 5, index 1 gives "6"
        // and index 2 gives "11".
        if (index == 0) {
            params.put("pageindex", "0");
        } else {
            params.put("pageindex", (index * size + 1) + "");
        }
        params.put("pagesize",size+"");//请求条数
        client.post(mContext, Urls.getArchivesDynamicUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Ends the pull that started this request as failed, unless the view is unbound.
                if (mRefreshLayout != null && type.equals("0")) {
                    mRefreshLayout.refreshFinish(false);
                } else if (mRefreshLayout != null) {
                    mRefreshLayout.loadMoreFinish(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                LogUtil.i("maxwit", "动态档案分类列表---->" + result);
                try {
                    ArchivesNode archivesNode = JacksonUtil.fromJson(result, ArchivesNode.class);
                    if (archivesNode != null && archivesNode.getCode().equals("0")) {
                        final ArrayList<DynamicArchivesEntity> moreDataList = archivesNode.getData();
                        if(archivesNode.getData().size() < size){
                            isLoadAll = true;
                        }else {
                            isLoadAll = false;
                        }
                        // index grows as soon as the response is parsed, before the delayed UI
                        // update, so a load-more fired within those two seconds asks for the
                        // following page.
                        index++;
                        if(type.equals("0")){
                            // The 2000 ms delay keeps the refresh indicator up; the runnable
                            // checks mRefreshLayout because the view can be unbound in the
                            // meantime.
                            mRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(mRefreshLayout != null){
                                        mRefreshLayout.refreshFinish(true);
                                        // A refresh replaces the list: it is cleared first, then
                                        // page 0 goes to the adapter.
                                        list.clear();
                                        updateListData(moreDataList);
                                    }
                                }
                            }, 2000);
                        }else if(type.equals("1")){
                            mRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(mRefreshLayout != null){
                                        mRefreshLayout.loadMoreFinish(true);
                                        // Load-more keeps the existing rows and passes only the
                                        // new page.
                                        updateListData(moreDataList);
                                    }
                                }
                            }, 2000);
                        }

                    }else {
                        // A response with a code other than "0" ends the pull as failed and shows
                        // the server's message for 3000 ms.
                        onFailure(null);
                        if (archivesNode != null) {
                            T.show(mContext,archivesNode.getMsg(),3000);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and any other exception here are handled as a failed request.
                    onFailure(e);
                }
            }

        });
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so the request starts again from page 0.
        index = 0;
        request("0");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps index, so the page after the last loaded one is requested.
        request("1");
    }

    /**
     * 更新适配器数据，从缓存或者网络下拉数据到前一个集合中
     */
    private void updateListData(ArrayList<DynamicArchivesEntity> list){
        // Receives only the new page; when an adapter exists, the page goes to updateListView.
        if(mAdapter == null){
            mPullListView.setAdapter(mAdapter);
        }else{
            mAdapter.updateListView(list);
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 是当前屏幕停止滚动时
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                mRefreshLayout.autoLoad();
            }
            if (view.getLastVisiblePosition() == 0) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the id before the view is built, for a fragment the framework re-created
        // through the no-argument constructor.
        if (savedInstanceState != null) {
            dynamictypeid = savedInstanceState.getString("dynamictypeid");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the new view; onDestroyView undoes this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can restore the id after re-creation.
        outState.putString("dynamictypeid", dynamictypeid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
        // Removes the observer added in the constructor so notifications stop reaching this
        // fragment.
        ObserverUtils.getInstance().deleteObserver(observer);
    }
}
