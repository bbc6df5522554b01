/*
 * Shows the comments of one news article in a pull-to-refresh list. loadData reads the article
 * from the entity extra, puts the adapter over commentBeen and requests the comments, and each
 * pull-down repeats that request. A successful reply replaces the whole list and reports success
 * to the refresh layout; a failed request or an unreadable reply reports failure.
 */
package com.ralrabex.lkportal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.CommentAdapter;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.NewsCommentBean;
import com.ralrabex.lkportal.bean.NewsCommentNode;
import com.ralrabex.lkportal.bean.NewsEntity;
import com.ralrabex.lkportal.refresh.PullListView;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewsCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.backImageButton)
    ImageButton backImageButton;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right)
    TextView right;
    @Bind(R.id.pullListView)
    PullListView pullListView;
    @Bind(R.id.mRefreshLayout)
    PullToRefreshLayout mRefreshLayout;

    String id;
    NewsEntity newsEntity;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never reassigned,
     * and notifyDataSetChanged follows each change.
     */
    private List<NewsCommentBean> commentBeen = new ArrayList<>();
    CommentAdapter commentAdapter;
    String articleId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_comment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backImageButton.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        title.setText("评论");
        // Throws if the intent carries no extras bundle.
        id = getIntent().getExtras().getString("id");
        backImageButton.setOnClickListener(this);
    }



    @Override
    protected void loadData() {
        mRefreshLayout.setShowRefreshResultEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        commentAdapter = new CommentAdapter(this,commentBeen);//评论适配器
        pullListView.setAdapter(commentAdapter);
        // The entity extra must be present: its id, turned into a string, is the articleId sent
        // with every request.
        newsEntity = (NewsEntity) getIntent().getSerializableExtra("entity");
        articleId = "" + newsEntity.getId();
        getCommentData();
    }

    /**
     * 获取评论列表
     */
    private void getCommentData() {
        AsyncHttpClient httpClient = HttpUtils.getClient();
        RequestParams params = new RequestParams();

        params.put("articleId",articleId);


        httpClient.post(Urls.getNewsComment(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Ends the refresh animation with a failure result; the list keeps what it showed
                // before.
                mRefreshLayout.refreshFinish(false);
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                LogUtil.e("maxwit",result);
                try {
                    // A reply that cannot be parsed lands in the catch before the list is touched,
                    // so the old comments stay on screen.
                    NewsCommentNode node = JacksonUtil.fromJson(result, NewsCommentNode.class);

                    commentBeen.clear();
                    commentBeen.addAll(node.getData());
                    commentAdapter.notifyDataSetChanged();
                    mRefreshLayout.refreshFinish(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // a reply without comments may have emptied the list: the list view follows it
                    commentAdapter.notifyDataSetChanged();
                    mRefreshLayout.refreshFinish(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate returns; until then the @Bind fields are null.
        ButterKnife.bind(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pulling down reloads the full list from the start.
        getCommentData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // the comments come in one answer: there is nothing more to load
        mRefreshLayout.loadMoreFinish(true);
    }
}
