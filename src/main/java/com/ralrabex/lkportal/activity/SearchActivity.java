/*
 * Searches archive entries by a label typed into the search box and shows them in a paged
 * pull-to-refresh list. The keyboard action resets paging and calls request with type "0".
 * Pull-down refresh also sends "0", and pull-up load more sends "1". request posts the label, user
 * id, page index and page size, then on success either replaces ("0") or extends ("1") the shared
 * list before notifying the adapter. index counts pages loaded, and isSearch marks a keyboard
 * search, the only kind that shows a progress dialog.
 */
package com.ralrabex.lkportal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.DynamicArchivesAdapter;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.ArchivesNode;
import com.ralrabex.lkportal.bean.DynamicArchivesEntity;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.T;
import com.ralrabex.lkportal.view.ClearEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

public class SearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.searchImageView)
    ImageView searchImageView;
    @Bind(R.id.searchEdit)
    ClearEditText searchEdit;
    @Bind(R.id.cancel)
    Button cancel;
    @Bind(R.id.pullListView)
    PullListView mPullListView;
    @Bind(R.id.tv_nodata)
    TextView tvNodata;
    @Bind(R.id.mRefreshLayout)
    PullToRefreshLayout mRefreshLayout;

    private DynamicArchivesAdapter mAdapter;
    /**
     * Backing data of the adapter. It is cleared and refilled in place, so the adapter must be
     * notified after each change.
     */
    private ArrayList<DynamicArchivesEntity> list;
    private String categoryID;
    /**
     * Incremented after every reply whose code is "0". A new search and onRefresh reset it to 0.
     */
    private int index = 0;// 当前请求页数
    private int size = 10;
    /**
     * Set true when a page returns fewer than size items.
     */
    private Boolean isLoadAll;
    /**
     * True from a keyboard search until its reply is handled. It decides whether request shows and
     * dismisses the dialog.
     */
    private boolean isSearch = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancel.setOnClickListener(this);
        list = new ArrayList<DynamicArchivesEntity>();
        mAdapter = new DynamicArchivesAdapter(this, list);
        mRefreshLayout.setShowRefreshResultEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        mPullListView.setAdapter(mAdapter);
        // Any editor action starts a search, whatever actionId is. Clearing list first empties the
        // screen while the request runs.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                isSearch = true;
                index = 0;
                list.clear();
                mAdapter.notifyDataSetChanged();
                hideInput();
                request("0");
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    protected void request(final String type) {
        String name = searchEdit.getText().toString().trim();
        // With empty input, nothing is sent: the pull animation ends as successful and the search
        // flag is cleared.
        if (name.equals("")) {
            T.show(mContext, "请输入搜索的标签", 3000);
            mRefreshLayout.refreshFinish(true);
            isSearch = false;
            return;
        }
        if (isSearch){
            showMyDialog(this, "搜索中", "搜索完成");
        }
        AsyncHttpClient httpClient = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("labelname",name);
        params.put("userid", MyApplication.getLoginUserId());
        // With size 10, index 0 sends "0", index 1 sends "11" and index 2 sends "21".
        if (index == 0) {
            params.put("pageindex", "0");
        } else {
            params.put("pageindex", "" + (index * size + 1));
        }
        params.put("pagesize", "" + size);
        httpClient.post(mContext, Urls.getArchivesDynamicUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.i("maxwit", "动态档案分类列表" + categoryID + "---->" + content);
                if (isSearch){
                    dismissMyDialog();
                }
                try {
                    ArchivesNode data = JacksonUtil.fromJson(content, ArchivesNode.class);
                    // Code "0" means success. Any other code, or a null parse result, ends the
                    // pull as failed and shows the server message when there is one.
                    if (data != null && data.getCode().equals("0")) {
                        ArrayList<DynamicArchivesEntity> list = data.getData();
                        // With size 10, a page of 7 items sets isLoadAll to true.
                        isLoadAll = data.getData().size() < size;
                        index++;
                        // Type "0" replaces the list contents, and "1" appends the new page.
                        if (type.equals("0")) {
                            mRefreshLayout.refreshFinish(true);
                            SearchActivity.this.list.clear();
                            SearchActivity.this.list.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else if (type.equals("1")) {
                            mRefreshLayout.loadMoreFinish(true);
                            SearchActivity.this.list.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        requestFinish(type);
                        if (data != null) {
                            T.show(mContext, data.getMsg(), 3000);
                        }
                    }
                    // Runs after every parsed reply, so the no-data text and the list match the
                    // final list size.
                    isNoneData();
                    isSearch = false;
                } catch (IOException e) {
                    // After a parse failure the pull ends; the dialog and empty state are handled
                    // only if a search was in progress.
                    requestFinish(type);
                    if (isSearch){
                        dismissMyDialog();
                        isSearch = false;
                        isNoneData();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                requestFinish(type);
                if (isSearch){
                    dismissMyDialog();
                    isSearch = false;
                    isNoneData();
                }
                super.onFailure(statusCode, headers, bytes, throwable);
            }
        });

    }

    /**
     * Ends the pull of a failed request: type "0" the refresh, type "1" the load more.
     */
    private void requestFinish(String type) {
        if (type.equals("0")) {
            mRefreshLayout.refreshFinish(false);
        } else if (type.equals("1")) {
            mRefreshLayout.loadMoreFinish(false);
        }
    }

    /**
     * Shows tvNodata and hides the refresh layout when list is empty, otherwise the reverse.
     */
    private void isNoneData() {
        LogUtil.e("动态档案分类列表", "size " + list.size());
        if (list == null || list.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.INVISIBLE);
        } else {
            tvNodata.setVisibility(View.INVISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting index makes the refresh fetch the first page again. isSearch stays false, so
        // no dialog appears.
        index = 0;
        request("0");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps index, so it asks for the page after those already loaded.
        request("1");
    }

    /**
     * Hides the soft keyboard using the decor view's window token, with flags 0.
     */
    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
