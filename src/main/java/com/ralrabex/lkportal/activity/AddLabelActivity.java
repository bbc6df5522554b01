/*
 * Lets the logged-in user create a new tag by typing a name and posting it to the server. loadData
 * wires the back button to close the screen and the add button to addLabel, which stamps the
 * current time and posts the user id, name and time. A response whose code is "0" sets RESULT_OK
 * and closes, so a screen that started this one for a result can tell a tag was added; any other
 * parsed response shows the server's message and keeps the screen open.
 */
package com.ralrabex.lkportal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.bean.CommonEntity;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.StringUtils;
import com.ralrabex.lkportal.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddLabelActivity extends BaseActivity {

    @Bind(R.id.addLabelEdit)
    EditText addLabelEdit;
    @Bind(R.id.addLabelButton)
    Button addLabelButton;
    @Bind(R.id.backImageButton)
    ImageButton backImageButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_label;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness test looks at the raw text, while the name that is sent is
                // trimmed, so leading and trailing spaces never reach the server.
                if (!StringUtils.isEmpty(addLabelEdit.getText().toString())) {
                    addLabel(addLabelEdit.getText().toString().trim());
                }
            }
        });

    }

    //添加标签
    private void addLabel(String tag_name) {
        // create_time is the device's current time in the default time zone, formatted on a
        // 24-hour clock down to the second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        AsyncHttpClient httpClient = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userid", MyApplication.getLoginUserId());
        params.put("tag_name", tag_name);
        params.put("create_time", time);

        httpClient.post(mContext, Urls.getAddOrUpdateLabelsUrl(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String result) {
                        super.onSuccess(statusCode, result);
                        // If the response fails to parse, the screen stays open with a failure
                        // message.
                        try {
                            final CommonEntity result1 = JacksonUtil.fromJson(
                                    result, CommonEntity.class);
                            // Code "0" marks success; if parsing yields null, no message is shown
                            // and the screen stays open.
                            if (result1 != null && result1.getCode().equals("0")) {
                                T.show(mContext, "添加成功", 3000);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else if (result1 != null) {
                                T.show(mContext, result1.getMsg(), 3000);
                            }
                        } catch (IOException e) {
                            T.show(mContext, "添加失败", 3000);
                        }
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @Bind fields through the generated AddLabelActivity$$ViewBinder.
        ButterKnife.bind(this);
    }
}
