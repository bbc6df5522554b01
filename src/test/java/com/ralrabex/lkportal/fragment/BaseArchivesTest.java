/*
 * Robolectric tests cover the health-readings screens against the server at API: the summary
 * fragment in MainActivity's archives tab, the per-kind history list BaseArchivesListActivity, and
 * AddDataActivity. Each test writes readings with post, drives the UI through taps, picker
 * dialogs, touch swipes and broadcasts, then polls the views with AppRunner.waitFor until they
 * show the server's data. openList calls openSummary and openAdd needs a list screen, so screens
 * come up in that order. main is kept in a field so tearDown can destroy MainActivity after each
 * test. The botercflag value picks the kind: 4 height, 2 weight, 3 blood pressure.
 */
package com.ralrabex.lkportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.AddDataActivity;
import com.ralrabex.lkportal.activity.BaseArchivesListActivity;
import com.ralrabex.lkportal.activity.LabelActivityTest;
import com.ralrabex.lkportal.activity.MainActivity;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Health readings: the summary (BaseArchivesFragment), each kind's history and adding a reading. */
@RunWith(RobolectricTestRunner.class)
public class BaseArchivesTest {

    /**
     * Base of every post call; the operation path is appended to it.
     */
    private static final String API = "https://record.healthportal.example/lkportaln/";
    /**
     * Set by openSummary and by the closing test; null when no MainActivity is open or it was
     * already destroyed.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of the summary fragment, read again after a list or add screen finishes to see
     * whether the summary updated.
     */
    private View summary;

    @After
    public void tearDown() {
        // Tests that never open MainActivity, or destroy it themselves and clear the field, skip
        // this.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void summaryShowsProfileAndLatestReadingsAndReloads() throws Exception {
        // unique() gives a five-digit number, so a height such as 54321.5 is unlikely to be left
        // over as the latest reading from another run.
        String height = unique() + ".5";
        // Written before the screen opens, so the first load should already include it.
        post("basics_archives/insertOrUpdate", "botercflag=4&recordvalue=" + height);
        openSummary();
        // The expected profile fields come from the server's DATA object rather than fixed values.
        JSONObject user = new JSONObject(post("userinfo/querybyuserid", "")).getJSONObject("DATA");
        // Name and height must both show before the wait ends; on failure the message lists the
        // visible texts, the height and the profile.
        boolean shown = AppRunner.waitFor(() -> text(summary, R.id.tv_height).equals(height)
                && text(summary, R.id.tv_name).equals(user.optString("USERNAME")), 5000);
        assertTrue(AppRunner.visibleTexts(summary) + " " + height + " " + user, shown);
        assertEquals(user.optString("SEX"), text(summary, R.id.tv_sex));
        assertEquals(user.optString("BIRTHDAY"), text(summary, R.id.tv_birthday));
        // blood oxygen and body fat have no readings: the server's 0 shows 无记录
        assertEquals("无记录", text(summary, R.id.tv_o2));
        assertEquals("无记录", text(summary, R.id.tv_fat));

        // a swipe down reloads
        String newer = unique() + ".5";
        post("basics_archives/insertOrUpdate", "botercflag=4&recordvalue=" + newer);
        View refresh = summary.findViewById(R.id.refresh);
        // Down at y=20, then moves to 60 and 420 and up: a pull of 400 pixels down the refresh
        // layout.
        touch(refresh, MotionEvent.ACTION_DOWN, 20);
        touch(refresh, MotionEvent.ACTION_MOVE, 60);
        touch(refresh, MotionEvent.ACTION_MOVE, 420);
        touch(refresh, MotionEvent.ACTION_UP, 420);
        // Robolectric runs the spinner's animation but not the view's onAnimationEnd, which calls onRefresh
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            if (!(((ViewGroup) refresh).getChildAt(i) instanceof ScrollView)) {
                end.invoke(((ViewGroup) refresh).getChildAt(i));
            }
        }
        // The refresh has to bring the height written after the first load.
        assertTrue(AppRunner.waitFor(() -> text(summary, R.id.tv_height).equals(newer), 5000));

        // The "exitapp" broadcast clears the summary: the name becomes empty and the height
        // returns to 无记录.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("exitapp"));
        AppRunner.settle(200);
        assertEquals("", text(summary, R.id.tv_name));
        assertEquals("无记录", text(summary, R.id.tv_height));
    }

    @Test
    public void historyListsReadingsPagesAndRefreshes() throws Exception {
        int run = unique();
        // Writes 25 readings, run.10 through run.34, in increasing order.
        for (int i = 10; i < 35; i++) {
            post("basics_archives/insertOrUpdate", "botercflag=4&recordvalue=" + run + "." + i);
        }
        BaseArchivesListActivity list = openList(R.id.layout_height, "4");
        View page = list.getWindow().getDecorView();
        assertEquals("身高数据添加", text(page, R.id.title));
        assertEquals("身高/cm", text(page, R.id.tv_danweis));
        ListView listView = list.findViewById(R.id.pullListView);
        // The first page holds 20 rows, newest first: index 0 is run.34 and index 19 is run.15 (34
        // minus 19).
        assertTrue(AppRunner.waitFor(() -> listView.getAdapter().getCount() == 20, 5000));
        assertEquals(run + ".34", row(listView, 0, R.id.tv_value));
        assertEquals(run + ".15", row(listView, 19, R.id.tv_value));
        assertFalse(row(listView, 0, R.id.tv_time).isEmpty());

        // scrolled to the end, the list loads the next page
        AppRunner.settle(1200);
        // Selects the last row, then calls onScrollStateChanged on the activity directly with the
        // idle state to make it load the next page.
        listView.setSelection(19);
        AppRunner.settle(100);
        list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppRunner.waitFor(() -> listView.getAdapter().getCount() > 20, 5000));
        // The second page holds the five left: run.14 at index 20 down to run.10 at index 24.
        assertEquals(run + ".14", row(listView, 20, R.id.tv_value));
        assertEquals(run + ".10", row(listView, 24, R.id.tv_value));

        // pull to refresh starts again from the first page
        post("basics_archives/insertOrUpdate", "botercflag=4&recordvalue=" + run + ".35");
        AppRunner.settle(1200);
        ((PullToRefreshLayout) list.findViewById(R.id.mRefreshLayout)).autoRefresh();
        // A refresh starts again from the first page: the count drops back to 20 with the new
        // run.35 on top.
        assertTrue(AppRunner.waitFor(() -> listView.getAdapter().getCount() == 20
                && row(listView, 0, R.id.tv_value).equals(run + ".35"), 5000));

        // a pull the server fails, or refuses, ends as failed and keeps the list
        PullToRefreshLayout layout = list.findViewById(R.id.mRefreshLayout);
        // The header text view is the refresh layout's first child; its text shows the refresh
        // outcome.
        TextView header = (TextView) layout.getChildAt(0);
        // Two failures: an empty body sent with status 500, and a status-200 body whose CODE is 1.
        for (String body : new String[]{"", "{\"CODE\":\"1\",\"MSG\":\"busy\"}"}) {
            AppRunner.settle(1500);
            LabelActivityTest.answeredBy(body.isEmpty() ? 500 : 200, body, () -> {
                layout.autoRefresh();
                assertTrue(AppRunner.waitFor(() -> "刷新失败".equals(header.getText().toString()), 3000));
            });
        }
        // After both failures the list still shows the rows of the last good refresh.
        assertEquals(run + ".35", row(listView, 0, R.id.tv_value));
    }

    @Test
    public void addingAReadingShowsInListAndSummary() throws Exception {
        BaseArchivesListActivity list = openList(R.id.layout_weight, "2");
        AddDataActivity add = openAdd(list);
        View page = add.getWindow().getDecorView();
        assertEquals("体重数据添加", text(page, R.id.title));
        // Weight has no second value field; the blood-pressure test expects the same layout
        // visible.
        assertEquals(View.GONE, add.findViewById(R.id.xueyaLayout).getVisibility());
        pickDayAndTime(add);
        assertEquals("2024-05-06", text(page, R.id.tv_day));
        assertEquals("09:30", text(page, R.id.tv_time));
        String weight = unique() + ".5";
        ((TextView) add.findViewById(R.id.tv_value)).setText(weight);
        add.findViewById(R.id.saveButton).performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing, 5000));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        ListView listView = list.findViewById(R.id.pullListView);
        // The row time is the picked day and time with seconds 00, and the summary shows the new
        // weight as well.
        assertTrue(AppRunner.waitFor(() -> listView.getAdapter().getCount() > 0
                && row(listView, 0, R.id.tv_value).equals(weight)
                && row(listView, 0, R.id.tv_time).equals("2024-05-06 09:30:00")
                && text(summary, R.id.tv_weight).equals(weight), 5000));
    }

    @Test
    public void bloodPressureSendsHighAndLow() throws Exception {
        BaseArchivesListActivity list = openList(R.id.layout_blood, "3");
        AddDataActivity add = openAdd(list);
        assertEquals(View.VISIBLE, add.findViewById(R.id.xueyaLayout).getVisibility());
        pickDayAndTime(add);
        int high = unique();
        ((TextView) add.findViewById(R.id.tv_value)).setText(high + "");
        ((TextView) add.findViewById(R.id.tv_value2)).setText("81");
        add.findViewById(R.id.saveButton).performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing, 5000));
        ListView listView = list.findViewById(R.id.pullListView);
        assertTrue(AppRunner.waitFor(() -> listView.getAdapter().getCount() > 0
                && row(listView, 0, R.id.tv_value).equals(high + "|81")
                && text(summary, R.id.tv_blood).equals(high + "|81"), 5000));
    }

    @Test
    public void emptyFieldAsksForCompleteInputAndSendsNothing() throws Exception {
        BaseArchivesListActivity list = openList(R.id.layout_blood, "3");
        AddDataActivity add = openAdd(list);
        // The server's blood-pressure readings are kept to compare after the refused saves.
        String before = post("basics_archives/query", "botercflag=3");
        // blood pressure without its low value
        pickDayAndTime(add);
        // The count before the saves lets the test check that exactly two new toasts appear.
        int toasts = ShadowToast.shownToastCount();
        ((TextView) add.findViewById(R.id.tv_value)).setText("120");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // another kind without a day
        AddDataActivity weight = Robolectric.buildActivity(AddDataActivity.class,
                new Intent().putExtra("botercflag", "2")).setup().get();
        ((TextView) weight.findViewById(R.id.tv_value)).setText("70");
        // A weight screen built straight from the botercflag extra, with no day or time picked.
        weight.findViewById(R.id.saveButton).performClick();
        AppRunner.settle(1500);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing() || weight.isFinishing());
        // No "adddataisok" broadcast is sent for a refused save.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("adddataisok".equals(sent.getAction()));
        }
        // The server data is unchanged, so neither refused save reached it.
        assertEquals(before, post("basics_archives/query", "botercflag=3"));
    }

    @Test
    public void closingWhileTheArchivesLoadLeavesNoListeners() throws Exception {
        AppRunner.login();
        main = AppRunner.mainActivity().setup();
        ((RadioButton) main.get().findViewById(R.id.widget_menu_home3)).setChecked(true);
        main.get().getSupportFragmentManager().executePendingTransactions();
        // closed (a rotation, say) with the profile and readings still on their way
        main.pause().stop().destroy();
        main = null;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("loginisok"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("exitapp"));
        AppRunner.settle(1500);
    }

    /** Signs in, opens the Archives tab and taps its right segment: the readings summary. */
    private void openSummary() throws Exception {
        AppRunner.login();
        main = AppRunner.mainActivity().setup();
        ((RadioButton) main.get().findViewById(R.id.widget_menu_home3)).setChecked(true);
        AppRunner.settle(200);
        Fragment archives = main.get().getSupportFragmentManager().findFragmentByTag("ArchivesFragment");
        View segment = archives.getView().findViewById(R.id.segmentControl);
        // A single ACTION_UP at three quarters of the width selects the right-hand segment.
        segment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                segment.getWidth() * 0.75f, segment.getHeight() / 2f, 0));
        AppRunner.settle(200);
        // BaseArchivesFragment.fragment is a static reference; requiring the archives fragment as
        // its parent ties it to this MainActivity.
        assertTrue(BaseArchivesFragment.fragment.isVisible() && archives == BaseArchivesFragment.fragment.getParentFragment());
        summary = BaseArchivesFragment.fragment.getView();
    }

    /** Taps a kind on the summary and builds the history screen it starts. */
    private BaseArchivesListActivity openList(int row, String flag) throws Exception {
        openSummary();
        summary.findViewById(row).performClick();
        // The click only records the intent; the test builds the list screen from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BaseArchivesListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(flag, intent.getStringExtra("botercflag"));
        return Robolectric.buildActivity(BaseArchivesListActivity.class, intent).setup().get();
    }

    private AddDataActivity openAdd(BaseArchivesListActivity list) {
        list.findViewById(R.id.addImageButton).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AddDataActivity.class, intent).setup().get();
    }

    /** Fills day and time through their picker dialogs, as a user would. */
    private static void pickDayAndTime(AddDataActivity add) {
        add.findViewById(R.id.tv_day).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 shows as 2024-05-06.
        day.getDatePicker().updateDate(2024, 4, 6);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.tv_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(100);
    }

    private static void touch(View view, int action, float y) {
        // x is the view's middle and both event times are 0; settling after each step lets the
        // layout's handlers run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0));
        AppRunner.settle(50);
    }

    private static String row(ListView listView, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so rows off screen can still be
        // read.
        View view = listView.getAdapter().getView(position, null, listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int unique() {
        // For a non-negative nanoTime, the remainder modulo 90000 plus 10000 lies in 10000..99999.
        return (int) (System.nanoTime() % 90000) + 10000;
    }

    /** Talks to the stub server as the seeded user. */
    private static String post(String op, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(API + op).openConnection();
        c.setDoOutput(true);
        // Every form is sent as user u1001; the whole response body is returned as UTF-8 text, and
        // an error status makes getInputStream throw.
        c.getOutputStream().write(("userid=u1001&" + form).getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
