/*
 * Shows the logged-in user's basic archive: name, sex and birthday from one server request, and
 * six latest measurements from another, with each measurement row opening a list screen. loadData
 * and the broadcast receiver both fan out to request and getUserInfo, whose async callbacks write
 * into the bound views and hide the swipe-refresh spinner. The receiver is registered in initViews
 * and unregistered in onDestroyView, so those two calls must stay paired for each view. Because
 * views can be unbound before a response arrives, the callbacks check refresh or tvName for null
 * before writing.
 */
package com.ralrabex.lkportal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.BaseArchivesListActivity;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseFragment;
import com.ralrabex.lkportal.bean.BaseArchivesEntity;
import com.ralrabex.lkportal.bean.BaseArchivesNode;
import com.ralrabex.lkportal.bean.UserInfoEntity;
import com.ralrabex.lkportal.bean.UserInfoNode;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseArchivesFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_o2)
    TextView tvO2;
    @Bind(R.id.tv_temperature)
    TextView tvTemperature;
    @Bind(R.id.tv_fat)
    TextView tvFat;
    @Bind(R.id.tv_blood)
    TextView tvBlood;
    @Bind(R.id.layout_height)
    LinearLayout layoutHeight;
    @Bind(R.id.layout_weight)
    LinearLayout layoutWeight;
    @Bind(R.id.layout_o2)
    LinearLayout layoutO2;
    @Bind(R.id.layout_temperature)
    LinearLayout layoutTemperature;
    @Bind(R.id.layout_fat)
    LinearLayout layoutFat;
    @Bind(R.id.layout_blood)
    LinearLayout layoutBlood;
    @Bind(R.id.clickLayout)
    LinearLayout clickLayout;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Holds the instance that newInstance hands out, so every caller gets the same fragment and
     * shares its fields.
     */
    static BaseArchivesFragment fragment;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Last user profile parsed by getUserInfo; it stays null until a reply with CODE "0" is mapped
     * successfully.
     */
    private UserInfoEntity entity;

    public static BaseArchivesFragment newInstance() {
        if (fragment == null) {
            fragment = new BaseArchivesFragment();
        }
        return fragment;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_archives_base;
    }

    /**
     * Routes clicks on the six measurement rows and on clickLayout to onClick, and makes a pull on
     * refresh call loadData again.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        layoutHeight.setOnClickListener(this);
        layoutBlood.setOnClickListener(this);
        layoutFat.setOnClickListener(this);
        layoutO2.setOnClickListener(this);
        layoutTemperature.setOnClickListener(this);
        layoutWeight.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginisok");
        filter.addAction("exitapp");
        filter.addAction("changeuserinfo");
        filter.addAction("adddataisok");
        // The receiver is registered on the activity, not the view; each of the four actions maps
        // to one branch of ReceiveBroadCast.onReceive.
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    /**
     * Skips both requests while the stored login id is empty, leaving the views as they are. The
     * two requests run concurrently and update separate views, so their order of completion does
     * not matter.
     */
    @Override
    protected void loadData() {
        if (!MyApplication.getLoginUserId().equals("")) {
            request();
            getUserInfo();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        AsyncHttpClient httpClient = HttpUtils.getClient();
        LogUtil.e("maxwit", "获取用户资料" + Urls.getUserInfo(MyApplication.getLoginUserId()));
        httpClient.get(getActivity(), Urls.getUserInfo(MyApplication.getLoginUserId()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtil.e("maxwit", "用户资料" + content);
                try {
                    // The reply is parsed twice: first as a plain JSONObject only to check that
                    // CODE is "0", then in full with Jackson into UserInfoNode. Any other code,
                    // malformed JSON or mapping error leaves the views unchanged and only prints a
                    // stack trace.
                    JSONObject object = new JSONObject(content);
                    if (object.optString("CODE").equals("0")) {
                        try {
                            UserInfoNode node = JacksonUtil.fromJson(content, UserInfoNode.class);
                            entity = node.getData();
                            // A null tvName means the view was unbound before the reply came; the
                            // other two texts are set and cleared together with it, so checking
                            // one suffices.
                            if (entity != null && tvName != null) {
                                tvName.setText(entity.getUsername());
                                tvSex.setText(entity.getSex());
                                tvBirthday.setText(entity.getBirthday());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only request turns the spinner on, but both requests turn it off, so it hides
                // when the first of the two finishes. A view unbound meanwhile is left alone.
                if (refresh != null) refresh.setRefreshing(false);
            }

            // A failure changes no view, and onFinish still runs afterwards to hide the spinner.
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * 获取基础档案
     */
    protected void request() {
        // Unlike getUserInfo, this builds a fresh client for each call and posts the logged-in
        // user id as the form field userid.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", MyApplication.getLoginUserId());
        httpClient.post(mContext, Urls.getBaseArchivesUrl(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // Only this request shows the spinner, so it also appears on reloads started by a
                // broadcast, not just on a pull.
                if (refresh != null) refresh.setRefreshing(true);
                LogUtil.e("maxwit", "用户基础档案资料 start");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh != null) refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                LogUtil.e("maxwit", "用户基础档案资料" + result);
                // The refresh check stands in for whether the views are still bound. The six texts
                // are set only when the code is "0" and data is present; otherwise the old values
                // stay.
                if (result != null && refresh != null) {
                    try {
                        BaseArchivesNode node = JacksonUtil.fromJson(result, BaseArchivesNode.class);
                        if (node != null && node.getCode().equals("0") &&
                                node.getData() != null) {
                            BaseArchivesEntity entity = node.getData();
                            if (entity != null) {
                                // A zero reading shows the no-record placeholder, and any other
                                // double is shown through string concatenation: for example,
                                // height 172.5 shows "172.5" and weight 60 shows "60.0".
                                tvHeight.setText(entity.getHeight() == 0.0 ? "无记录" : entity.getHeight() + "");
                                // Blood is a string, so it is compared with the text "0.0" instead
                                // of a number, and a null value also gets the placeholder; any
                                // other string, including "0", is shown as it is.
                                tvBlood.setText("0.0".equals(entity.getBlood()) || entity.getBlood() == null ? "无记录" : entity.getBlood() + "");
                                tvTemperature.setText(entity.getTemperature() == 0.0 ? "无记录" : entity.getTemperature() + "");
                                tvWeight.setText(entity.getWeight() == 0.0 ? "无记录" : entity.getWeight() + "");
                                tvFat.setText(entity.getFat() == 0.0 ? "无记录" : entity.getFat() + "");
                                tvO2.setText(entity.getO2() == 0.0 ? "无记录" : entity.getO2() + "");
                            }

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The spinner is hidden here as well as in onFinish, so it goes away as soon as
                // the success handler ends, even when the code is not "0".
                if (refresh != null) refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each measurement row opens BaseArchivesListActivity with its own botercflag string from
        // "1" to "6"; the number in each intent variable's name matches the flag it carries.
        switch (view.getId()) {
            case R.id.layout_height:
                Intent intent4 = new Intent(mContext, BaseArchivesListActivity.class);
                intent4.putExtra("botercflag", "4");
                startActivity(intent4);
                break;
            case R.id.layout_weight:
                Intent intent2 = new Intent(mContext, BaseArchivesListActivity.class);
                intent2.putExtra("botercflag", "2");
                startActivity(intent2);
                break;
            case R.id.layout_o2:
                Intent intent5 = new Intent(mContext, BaseArchivesListActivity.class);
                intent5.putExtra("botercflag", "5");
                startActivity(intent5);
                break;
            case R.id.layout_temperature:
                Intent intent1 = new Intent(mContext, BaseArchivesListActivity.class);
                intent1.putExtra("botercflag", "1");
                startActivity(intent1);
                break;
            case R.id.layout_fat:
                Intent intent6 = new Intent(mContext, BaseArchivesListActivity.class);
                intent6.putExtra("botercflag", "6");
                startActivity(intent6);
                break;
            case R.id.layout_blood:
                Intent intent3 = new Intent(mContext, BaseArchivesListActivity.class);
                intent3.putExtra("botercflag", "3");
                startActivity(intent3);
                break;
        }
    }

    /**
     * Reloads or clears the screen on the four registered actions: loginisok reloads both parts,
     * exitapp resets the texts, changeuserinfo refetches only the profile, and adddataisok
     * refetches only the measurements.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("maxwit", "" + intent.getAction());
            if (intent.getAction().equals("loginisok")) {
                request();
                getUserInfo();
            } else if (intent.getAction().equals("exitapp")) {
                // Empties the profile texts and puts on all six measurements the same placeholder
                // that request shows for zero readings.
                tvName.setText("");
                tvSex.setText("");
                tvBirthday.setText("");
                tvBlood.setText("无记录");
                tvFat.setText("无记录");
                tvHeight.setText("无记录");
                tvO2.setText("无记录");
                tvTemperature.setText("无记录");
                tvWeight.setText("无记录");

            } else if (intent.getAction().equals("changeuserinfo")) {
                getUserInfo();
            } else if (intent.getAction().equals("adddataisok")) {
                request();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which any pending HTTP callback tests before it updates
        // anything.
        ButterKnife.unbind(this);
        // initViews registers the receiver again for the next view.
        getActivity().unregisterReceiver(receiveBroadCast);
    }
}
