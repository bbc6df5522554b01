/*
 * Lists the logged-in user's labels in a swipe list and lets the user add and delete them. The
 * list field is shared with LabelsAdapter: getLabels refills it in place and notifies the adapter.
 * getLabels runs from loadData and again when AddLabelActivity, launched with request code 0,
 * returns RESULT_OK. Swiping a row shows a single delete item, and confirming its dialog calls
 * deleteLabel, whose success triggers getLabels again.
 */
package com.ralrabex.lkportal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.adapter.LabelsAdapter;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.CommonEntity;
import com.ralrabex.lkportal.bean.LabelEntity;
import com.ralrabex.lkportal.bean.LabelNode;
import com.ralrabex.lkportal.utils.DeviceUtil;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.T;
import com.ralrabex.lkportal.view.mdialog.HintDialog;
import com.ralrabex.lkportal.view.pulltorefresh.PullToRefreshBase;
import com.ralrabex.lkportal.view.swipemenulistview.SwipeMenu;
import com.ralrabex.lkportal.view.swipemenulistview.SwipeMenuCreator;
import com.ralrabex.lkportal.view.swipemenulistview.SwipeMenuItem;
import com.ralrabex.lkportal.view.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

public class LabelActivity extends BaseActivity {

    @Bind(R.id.backImageButton)
    ImageButton backImageButton;
    @Bind(R.id.addLabelButton)
    Button      addLabelButton;
    @Bind(R.id.swipeMenuListView)
    SwipeMenuListView swipeMenuListView;

    /**
     * Backing data for labelsAdapter; it is changed in place rather than replaced, so the adapter
     * keeps seeing the same instance.
     */
    private ArrayList<LabelEntity> list = new ArrayList<LabelEntity>();

    private LabelsAdapter labelsAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_label;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter is given this same list instance, which getLabels later fills.
        labelsAdapter = new LabelsAdapter(this, list);
        swipeMenuListView.setAdapter(labelsAdapter);
        initSwipemenulist();
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LabelActivity.this, AddLabelActivity.class);
                // Request code 0 is what onActivityResult checks to refresh after a label was
                // added.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add returns without refetching.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                getLabels();
            }
        }
    }

    @Override
    protected void loadData() {
        getLabels();
    }

    /**
     * Requests page 0 with a page size of 10000, so one call asks for up to 10000 labels at once.
     */
    protected void getLabels() {
        AsyncHttpClient httpClient = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userid", MyApplication.getLoginUserId());
        params.put("pageindex", "0");
        params.put("pagesize", "10000");
        httpClient.post(mContext, Urls.getLabelsUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                try {
                    LabelNode node = JacksonUtil.fromJson(result, LabelNode.class);
                    // On CODE "0" the list contents are replaced; another code shows the server
                    // message; a parse failure is ignored and leaves the list as it was.
                    if (node != null && node.getCode().equals("0")) {
                        list.clear();
                        list.addAll(node.getData());
                        labelsAdapter.notifyDataSetChanged();
                    }
                    else if (node != null) {
                        T.show(mContext, node.getMsg(), 3000);
                    }
                } catch (IOException e) {}
            }
        });
    }

    protected void deleteLabel(String id) {
        AsyncHttpClient httpClient = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userid", MyApplication.getLoginUserId());
        params.put("id", id);
        httpClient.post(mContext, Urls.getDeleteLabelUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                try {
                    // A null parse result or a non-zero code shows the server message or the
                    // fallback text, and a parse error shows the fallback text as well.
                    CommonEntity node = JacksonUtil.fromJson(result, CommonEntity.class);
                    // On success the list is refetched rather than edited locally, so it reflects
                    // the server's state.
                    if (node != null && node.getCode().equals("0")) {
                        T.show(mContext, "success", 3000);
                        getLabels();
                    }
                    else {
                        T.show(mContext, node == null ? "删除失败" : node.getMsg(), 3000);
                    }
                } catch (IOException e) {
                    T.show(mContext, "删除失败", 3000);
                }
            }
        });
    }

    private void initSwipemenulist() {
        // The creator is called for each menu and adds exactly one item, so the delete action
        // always arrives as index 0 in the click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(DeviceUtil.dp2px(LabelActivity.this.mContext, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        swipeMenuListView.setMenuCreator(creator);
        // listener item click event
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item. Deletion waits for the dialog's positive button, and
                // the label id is read from list at that moment using the captured position.
                switch (index) {
                    case 0:
                        HintDialog dialog = HintDialog.newInstance("提示", "若删除该标签,则对应的动态标签也将删除!", new HintDialog.setOnHintListener() {
                            @Override
                            public void onNegative() {}

                            @Override
                            public void onPositive() {
                                deleteLabel(list.get(position).getId());
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "");
                        break;
                    default:
                        break;
                }
            }
        });

        // set SwipeListener
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        // Returning false leaves the long press unconsumed, so no long-click action takes place
        // and normal handling continues.
        swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                return false;
            }
        });
    }

    /**
     * Formats the current time with date, time and abbreviated fields in the device locale, and
     * sets it as the last-updated text on the given pull-to-refresh view.
     */
    private void setUpdateTime(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // 显示最后更新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields to their views through LabelActivity$$ViewBinder once the base
        // onCreate has run.
        ButterKnife.bind(this);
    }

}
