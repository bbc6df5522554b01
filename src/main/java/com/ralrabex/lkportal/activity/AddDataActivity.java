/*
 * Lets the user record one health measurement of the kind given by the botercflag intent extra and
 * post it to the server. initViews reads the flag and labels the screen for it; loadData routes
 * taps to onClick, which opens lazily built day and time pickers or gathers the entered text on
 * save. saveData checks that day, time and value are all filled, joins day and time into
 * check_time and posts them with the logged-in user id; on success it broadcasts adddataisok and
 * closes. The save path reads botercflag, so initViews must run before any save.
 */
package com.ralrabex.lkportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.base.BaseActivity;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddDataActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.backImageButton)
    ImageButton backImageButton;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.saveButton)
    Button saveButton;
    @Bind(R.id.tv_day)
    TextView tvDay;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_value)
    EditText tvValue;

    /**
     * Both pickers stay null until their text view is first tapped; onClick then builds each one
     * and keeps it.
     */
    TimePickerView timePickerView, dayPickerView;
    /**
     * Measurement kind from the launching intent, compared against "1" to "6"; it picks the labels
     * in initViews, decides whether two values are needed on save, and is sent unchanged with the
     * record.
     */
    String botercflag;
    @Bind(R.id.tv_value2)
    EditText tvValue2;
    @Bind(R.id.xueyaLayout)
    LinearLayout xueyaLayout;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_archives_add;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The launching intent must carry the botercflag extra as a String; with no extras or no
        // such key, this lookup or the equals calls below throw.
        botercflag = (String) getIntent().getExtras().get("botercflag");

        // Each flag sets the unit label and title: 1 temperature in °C, 2 weight in kg, 3 blood
        // pressure, 4 height in cm, 5 blood oxygen in %, 6 body fat in %; any other value keeps
        // the layout's own texts.
        if (botercflag.equals("1")) {
            tvType.setText("温度/°c");
            title.setText("温度数据添加");
        } else if (botercflag.equals("2")) {
            tvType.setText("体重/kg");
            title.setText("体重数据添加");
        } else if (botercflag.equals("3")) {
            // Only flag 3 makes xueyaLayout visible, and only flag 3 requires tvValue2 on save.
            xueyaLayout.setVisibility(View.VISIBLE);
            tvType.setText("高压/mmhg");
            title.setText("血压数据添加");
        } else if (botercflag.equals("4")) {
            tvType.setText("身高/cm");
            title.setText("身高数据添加");
        } else if (botercflag.equals("5")) {
            tvType.setText("血氧/%");
            title.setText("血氧数据添加");
        } else if (botercflag.equals("6")) {
            tvType.setText("体脂/%");
            title.setText("体脂数据添加");
        }
    }

    @Override
    protected void loadData() {
        // The activity handles all four taps in onClick, which tells them apart by view id.
        tvDay.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        backImageButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    //保存数据
    private void saveData(String tvDayStr, String tvTimeStr, String recordvalue) {
        // All three strings must be non-empty; otherwise nothing is sent and a prompt to complete
        // the information is shown.
        if (!tvDayStr.equals("") && !tvTimeStr.equals("") && !recordvalue.equals("")) {
            // check_time is the picked day and time, like "2024-05-06 09:30:00" on a 24-hour clock.
            String time = tvDayStr + " " + tvTimeStr + ":00";
            AsyncHttpClient httpClient = HttpUtils.getClient();
            RequestParams params = new RequestParams();
            // userid comes from the app's login state; recordvalue is either the single value or
            // the high|low pair built in onClick.
            params.put("userid", MyApplication.getLoginUserId());
            params.put("recordvalue", recordvalue);
            params.put("check_time", time);
            params.put("botercflag", botercflag);
            httpClient.post(mContext, Urls.getAddDataUrl(), params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, String result) {
                            super.onSuccess(statusCode, result);
                            T.show(mContext, "添加成功", 3000);
                            Intent intent = new Intent();
                            intent.setAction("adddataisok");
                            // Announces the new record with the action adddataisok so any receiver
                            // registered for that action is told, then closes this screen.
                            sendBroadcast(intent);
                            finish();
                        }
                    });
        } else {
            T.show(mContext, "请完善信息", 3000);
        }
    }


    /**
     * Formats with yyyy-MM-dd when type is "YMD" and with 24-hour HH:mm for any other type, e.g.
     * 9:05 in the evening gives "21:05". A new formatter is made per call, using the default
     * locale and time zone.
     */
    public static String getTime(Date date, String type) {
        SimpleDateFormat format;
        if (type.equals("YMD")) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            format = new SimpleDateFormat("HH:mm");
        }
        return format.format(date);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImageButton) {
            finish();
        } else if (view.getId() == R.id.tv_day) {
            // The day picker is built on the first tap and reused afterwards, so its starting time
            // of now and its listener are set once; choosing a date writes it to tvDay as
            // yyyy-MM-dd.
            if (dayPickerView == null) {
                dayPickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                dayPickerView.setTime(new Date());
                dayPickerView.setCyclic(false);
                dayPickerView.setCancelable(true);
                //时间选择后回调
                dayPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tvDay.setText(getTime(date, "YMD"));
                    }
                });
            }
            if (dayPickerView != null) {
                dayPickerView.show();
            }
        } else if (view.getId() == R.id.tv_time) {
            // Same lazy setup for the hour-minute picker, which writes HH:mm to tvTime; these two
            // texts are what saveData joins into check_time.
            if (timePickerView == null) {
                timePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tvTime.setText(getTime(date, ""));
                    }
                });
            }
            if (timePickerView != null) {
                timePickerView.show();
            }
        } else if (view.getId() == R.id.saveButton) {  //保存数据
            // All fields are read before branching; tvValue2 is read for every kind but used only
            // for blood pressure.
            String tvValueStr1 = tvValue.getText().toString();//高压
            String tvValueStr2 = tvValue2.getText().toString();//低压
            String tvDayStr = tvDay.getText().toString();
            String tvTimeStr = tvTime.getText().toString();

            if (botercflag.equals("3")) { //血压需要高压和低压两个值
                if (!tvDayStr.equals("") && !tvTimeStr.equals("") && !tvValueStr1.equals("") && !tvValueStr2.equals("")) {
                    // The pair goes out as one recordvalue, high first, e.g. 120 and 80 become
                    // "120|80"; the empty checks must happen above because saveData only sees the
                    // joined string, which always contains "|" and so is never empty.
                    String tvValueStr = tvValueStr1 + "|" + tvValueStr2;
                    saveData(tvDayStr, tvTimeStr, tvValueStr);
                } else {
                    T.show(mContext, "请完善信息", 3000);
                }
            } else {
                // Other kinds send tvValue alone and leave the empty checks to saveData.
                saveData(tvDayStr, tvTimeStr, tvValueStr1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated AddDataActivity$$ViewBinder.
        ButterKnife.bind(this);
    }
}
