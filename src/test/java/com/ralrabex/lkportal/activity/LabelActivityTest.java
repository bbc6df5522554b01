/*
 * Tests the label management screen against the stub server, reaching it as a user does. Before
 * each test the user signs in, a label with a unique name is added straight at the server, and
 * ChooseTagsActivity's manage button leads into LabelActivity. Deletes use synthetic touch events
 * that swipe a row open, tap its menu item and answer the HintDialog it shows. answeredBy swaps
 * HttpUtils' shared loopj client for one that reaches a local HTTPS server through AppRunner's
 * tunnelling proxy, so a test can script the status and body the app gets. The add tests open
 * AddLabelActivity from the list and feed its result back by hand.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.bean.LabelEntity;
import com.ralrabex.lkportal.utils.HttpUtils;
import com.ralrabex.lkportal.view.mdialog.HintDialog;
import com.ralrabex.lkportal.view.swipemenulistview.SwipeMenuLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

    private LabelActivity activity;
    private ListView list;
    /**
     * The label seeded for this test; its nanoTime suffix keeps it apart from labels that other
     * tests left on the shared server.
     */
    private String name;

    /** Signs in, adds a label of a new name at the server, opens ChooseTagsActivity and its 管理 button's LabelActivity. */
    @Before
    public void open() throws Exception {
        AppRunner.login();
        name = seedLabel();
        ChooseTagsActivity choose = Robolectric.buildActivity(ChooseTagsActivity.class).setup().get();
        choose.findViewById(R.id.manageButton).performClick();
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.swipeMenuListView);
    }

    /**
     * A linear search of the adapter's LabelEntity items by tag name, returning -1 when the name
     * is absent; callers test the result with >= 0 or < 0.
     */
    private int positionOf(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((LabelEntity) list.getAdapter().getItem(i)).getTag_name())) {
                return i;
            }
        }
        return -1;
    }

    private boolean shows(String name) {
        // Waits because the list fills from an asynchronous server answer after the screen starts.
        return AppRunner.waitFor(() -> positionOf(name) >= 0, 3000);
    }

    /** Posts a form for the seeded user straight at the server. */
    private static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // Closing the output stream ends the request body before the response code is read.
        try (OutputStream out = c.getOutputStream()) {
            // Every form starts with the seeded user's id, so callers pass only the remaining
            // fields.
            out.write(("userid=u1001&" + form).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        // The body is closed unread, since only the status matters.
        c.getInputStream().close();
    }

    /** Adds a label of a new name at the server. */
    private static String seedLabel() throws Exception {
        String name = "标签" + System.nanoTime();
        post(Urls.getAddOrUpdateLabelsUrl(), "tag_name=" + URLEncoder.encode(name, "UTF-8"));
        return name;
    }

    /** Runs the step with the app's loopj requests answered by a server of the test's own (through a proxy), with this status and body. */
    public static void answeredBy(int status, String body, Runnable step) throws Exception {
        HttpsServer server = AppRunner.httpsServer();
        server.createContext("/", ex -> {
            // For an empty body, sendResponseHeaders gets -1, meaning no body, whereas 0 would
            // announce a chunked body of unknown length.
            byte[] b = body.getBytes("UTF-8");
            // The request body is read through before the reply is sent.
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // The proxy forwards every CONNECT to this server whatever host is named, so the app's
        // usual URLs are answered here.
        ServerSocket proxy = AppRunner.tunnel(server);
        // The shared client is kept so the finally block can put it back; the new client sends
        // through the local proxy.
        AsyncHttpClient shared = HttpUtils.getClient(), client = new AsyncHttpClient();
        client.setProxy("127.0.0.1", proxy.getLocalPort());
        // Set by reflection into HttpUtils' static field, so the loopj requests the app makes
        // through HttpUtils during the step use it.
        ReflectionHelpers.setStaticField(HttpUtils.class, "client", client);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(HttpUtils.class, "client", shared);
            proxy.close();
            server.stop(0);
        }
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event is recycled after it is dispatched, since obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes the row of the label left, taps its delete item and returns the HintDialog it shows. */
    private HintDialog swipeAndTapDelete(String name) {
        // The row is scrolled into view first, because getChildAt counts only on-screen rows,
        // hence the subtraction of the first visible position.
        list.setSelection(positionOf(name));
        AppRunner.settle(300);
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(positionOf(name) - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // Down at x=300, six moves of 25 px left reaching x=150, and up at 150 make a 150 px
        // leftward drag, which must open the row's menu for the isOpen check.
        touch(MotionEvent.ACTION_DOWN, 300, y);
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, 300 - 25 * i, y);
        }
        touch(MotionEvent.ACTION_UP, 150, y);
        AppRunner.settle(500);
        assertTrue(row.isOpen());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        AppRunner.settle(200);
        // HintDialog is a support fragment, so it is found among the activity's fragments, and its
        // text confirms it is the delete warning.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HintDialog) {
                assertTrue(AppRunner.visibleTexts(f.getView()).contains("若删除该标签,则对应的动态标签也将删除!"));
                return (HintDialog) f;
            }
        }
        throw new AssertionError("no HintDialog shown");
    }

    @Test
    public void listsTheUsersLabels() {
        assertTrue(shows(name));
        // The visible text is checked as well as the adapter, so the row has to be scrolled into
        // view first.
        list.setSelection(positionOf(name));
        AppRunner.settle(300);
        assertTrue(AppRunner.visibleTexts(list).contains(name));
    }

    @Test
    public void confirmedDeleteRemovesTheLabel() throws Exception {
        assertTrue(shows(name));
        HintDialog dialog = swipeAndTapDelete(name);
        dialog.getView().findViewById(R.id.positive).performClick();
        // The stub server's success reply shows as a toast with that text, and then the label must
        // leave the list.
        assertTrue(AppRunner.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(AppRunner.waitFor(() -> positionOf(name) < 0, 3000));
    }

    @Test
    public void deleteRefusedByTheServerShowsItsMessage() throws Exception {
        assertTrue(shows(name));
        HintDialog dialog = swipeAndTapDelete(name);
        // The label is deleted at the server while the dialog is open, so the app's own delete is
        // refused and must show the server's message.
        post(Urls.getDeleteLabelUrl(), "id=" + ((LabelEntity) list.getAdapter().getItem(positionOf(name))).getId());
        dialog.getView().findViewById(R.id.positive).performClick();
        assertTrue(AppRunner.waitFor(() -> "标签不存在".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // A refused delete must not drop the row from the list.
        assertTrue(positionOf(name) >= 0);
        // an empty reply to a delete or to the list: the delete failed, the list stays
        answeredBy(200, "", () -> {
            swipeAndTapDelete(name).getView().findViewById(R.id.positive).performClick();
            assertTrue(AppRunner.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
            activity.loadData();
            // The settle runs inside the step so the reload is answered by the local server before
            // the shared client comes back.
            AppRunner.settle(1000);
        });
        assertTrue(positionOf(name) >= 0);
    }

    @Test
    public void cancelledDeleteKeepsTheLabel() throws Exception {
        assertTrue(shows(name));
        HintDialog dialog = swipeAndTapDelete(name);
        dialog.getView().findViewById(R.id.negative).performClick();
        AppRunner.settle(1000);
        // A null latest toast shows that cancelling produced neither a success nor a failure
        // message.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Either state counts as dismissed, depending on how far the fragment transaction has run.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        // A fresh load from the server confirms the label still exists there, not just in the
        // adapter.
        activity.loadData();
        AppRunner.settle(1000);
        assertTrue(positionOf(name) >= 0);
    }

    /**
     * The Intent that started AddLabelActivity, kept so its result can be delivered back to
     * LabelActivity under the matching request.
     */
    private Intent addIntent;

    private AddLabelActivity openAdd() {
        activity.findViewById(R.id.addLabelButton).performClick();
        Intent intent = addIntent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(AddLabelActivity.class, intent).setup().get();
    }

    @Test
    public void addedLabelIsListedAfterReturn() {
        String added = "新标签" + System.nanoTime();
        AddLabelActivity add = openAdd();
        ((EditText) add.findViewById(R.id.addLabelEdit)).setText(" " + added + " ");
        add.findViewById(R.id.addLabelButton).performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing, 3000));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The two activities were built separately, so RESULT_OK is handed to LabelActivity by
        // hand, and LabelActivity must then list the new label.
        shadowOf(activity).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertTrue(shows(added));
    }

    @Test
    public void emptyOrDuplicateNameIsNotAdded() {
        AddLabelActivity add = openAdd();
        // The first tap, with the field empty, must bring no toast at all.
        add.findViewById(R.id.addLabelButton).performClick();
        AppRunner.settle(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.addLabelEdit)).setText(name);
        add.findViewById(R.id.addLabelButton).performClick();
        assertTrue(AppRunner.waitFor(() -> "标签已存在".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(add.isFinishing());
    }
}
