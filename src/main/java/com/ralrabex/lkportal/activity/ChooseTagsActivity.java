/*
 * Lets the user tick several of their labels and hands the ticked ones back to the caller. list
 * holds the server entities and names holds each entity's tag_name at the same index, so one
 * ListView position indexes both. The ticks themselves live only in the ListView. On first load
 * the ids saved in TagsManager decide the ticks; after a visit to LabelActivity the current ticks
 * are collected by id and applied again to the reloaded list. Confirm stores the ticked ids in
 * TagsManager and returns the ticked entities.
 */
package com.ralrabex.lkportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.LabelEntity;
import com.ralrabex.lkportal.bean.LabelNode;
import com.ralrabex.lkportal.db.TagsManager;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签: 用户的标签可多选，确定后以 "LabelEntity" 返回，选中的标签记在 TagsManager 中，
 * 再次打开时仍为选中
 */
public class ChooseTagsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for LabelActivity, matched again in onActivityResult.
     */
    public static final int REQUEST_LABEL = 1;

    ListView listView;

    private ArrayList<LabelEntity> list = new ArrayList<LabelEntity>();
    /**
     * Display strings for the adapter, rebuilt from list on every load so that the two lists stay
     * index-aligned.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_tags;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
        // Multiple choice mode makes the ListView keep one check per position, which isItemChecked
        // reads later.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.confirmButton).setOnClickListener(this);
        findViewById(R.id.manageButton).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The ids saved at the last confirm set the first ticks.
        getLabels(TagsManager.getInstance(getApplicationContext()).getTags());
    }

    /**
     * Loads every label of the user and checks those whose id is in checkedIds.
     */
    protected void getLabels(final List<String> checkedIds) {
        AsyncHttpClient httpClient = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        // MyApplication returns "" as the id when nobody is logged in.
        params.put("userid", MyApplication.getLoginUserId());
        // Page 0 with a page size of 10000 fetches all labels in one request as long as there are
        // no more than that.
        params.put("pageindex", "0");
        params.put("pagesize", "10000");
        httpClient.post(mContext, Urls.getLabelsUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                try {
                    LabelNode node = JacksonUtil.fromJson(result, LabelNode.class);
                    // Only a CODE of "0" counts as success. Any other code passes MSG and 3000 to
                    // T.show and leaves the list as it was.
                    if (node != null && node.getCode().equals("0")) {
                        list.clear();
                        list.addAll(node.getData());
                        names.clear();
                        for (LabelEntity entity : list) {
                            names.add(entity.getTag_name());
                        }
                        adapter.notifyDataSetChanged();
                        // Checks are kept by position, so the old ones are cleared and rebuilt by
                        // id; with checkedIds ["7"] and new ids ["3","7"], row 1 is ticked and row
                        // 0 is not.
                        listView.clearChoices();
                        for (int i = 0; i < list.size(); i++) {
                            listView.setItemChecked(i, checkedIds.contains(list.get(i).getId()));
                        }
                    } else {
                        T.show(mContext, node.getMsg(), 3000);
                    }
                } catch (IOException e) {}
            }
        });
    }

    /**
     * Walks positions 0 to list.size()-1 and collects the entities whose rows are ticked, in list
     * order.
     */
    private ArrayList<LabelEntity> getCheckedLabels() {
        ArrayList<LabelEntity> checked = new ArrayList<LabelEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (listView.isItemChecked(i)) {
                checked.add(list.get(i));
            }
        }
        return checked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.manageButton:
                startActivityForResult(new Intent(mContext, LabelActivity.class), REQUEST_LABEL);
                break;
            case R.id.confirmButton:
                ArrayList<LabelEntity> checked = getCheckedLabels();
                ArrayList<String> ids = new ArrayList<String>();
                for (LabelEntity entity : checked) {
                    ids.add(entity.getId());
                }
                // Saved before returning so that the next opening starts with these ticks.
                TagsManager.getInstance(getApplicationContext()).saveTags(ids);
                // LabelEntity is Parcelable, so the whole ticked list travels in the result under
                // "LabelEntity".
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("LabelEntity", checked));
                finish();
                break;
        }
    }

    /**
     * Back from LabelActivity (labels may have been added or deleted): reload, keeping the checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever resultCode LabelActivity returned. The ticks on screen are carried
        // over, not the saved ones, because nothing has been confirmed yet. Ids that no longer
        // exist simply match no row.
        if (requestCode == REQUEST_LABEL) {
            ArrayList<String> ids = new ArrayList<String>();
            for (LabelEntity entity : getCheckedLabels()) {
                ids.add(entity.getId());
            }
            getLabels(ids);
        }
    }
}
