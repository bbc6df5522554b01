/*
 * Shows the dynamic categories as a vertical list that one request fills twice: first from the
 * cached reply when the request starts, then from the live reply. initViews builds the adapter
 * over the list field itself. showTypes therefore only edits that list in place and notifies the
 * adapter. It relies on initViews having run first, because it calls adapter. Parsing goes through
 * JacksonUtil into DynamicTypeNode, whose DATA array becomes the rows.
 */
package com.ralrabex.lkportal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.CategoryAdapter;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.DynamicTypeEntity;
import com.ralrabex.lkportal.bean.DynamicTypeNode;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择动态分类: 点击一项由 CategoryAdapter 返回 "category" 并关闭
 */
public class CategoryActivity extends BaseActivity {

    RecyclerView recyclerView;

    /**
     * Shared by reference with CategoryAdapter, so change its contents and never reassign the
     * field, or the adapter keeps showing the old list.
     */
    private ArrayList<DynamicTypeEntity> list = new ArrayList<DynamicTypeEntity>();
    private CategoryAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(list, this);
        recyclerView.setAdapter(adapter);
        // Finishing without setResult gives the caller RESULT_CANCELED.
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The "categorys" cache shows at once; the reply replaces the cache and the list.
     */
    @Override
    protected void loadData() {
        AsyncHttpClient client = HttpUtils.getClient();
        client.get(mContext, Urls.getDynamicTypeUrl(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // On a cache miss the default "" makes showTypes do nothing, so the list stays
                // empty until the reply arrives.
                showTypes(SharedPreferences.getInstance().getString("categorys", ""));
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                LogUtil.i("maxwit", "动态分类" + result);
                // Cached before display so that the next opening can show it from onStart.
                SharedPreferences.getInstance().putString("categorys", result);
                showTypes(result);
            }
        });
    }

    private void showTypes(String result) {
        // Skips empty input. A body that fails to parse is printed and leaves the current rows
        // untouched.
        if (!result.equals("")) {
            try {
                DynamicTypeNode dynamicTypeNode = JacksonUtil.fromJson(result, DynamicTypeNode.class);
                // Clearing first stops the live reply from being appended after the cached rows;
                // for example, 3 cached rows plus 3 fetched rows gives 3 rows, not 6.
                list.clear();
                list.addAll(dynamicTypeNode.getData());
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
