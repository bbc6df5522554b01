/*
 * Exercises label search on the archives. Before each test, openSearch signs in, opens the
 * Archives tab and follows the search button to a SearchActivity, keeping its field, list and
 * no-data view in fields. Posts are created through DynamicArchivesTest under labels stamped with
 * nanoTime, so each run sees only its own results. The tests check paging ten at a time, refresh
 * failures that keep the list, the no-data state for an unknown label, and that searching an
 * emptied field only shows a toast.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.fragment.DynamicArchivesTest;
import com.ralrabex.lkportal.view.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * These fields are set again by openSearch before each test and are shared by the helpers and
     * the test body.
     */
    SearchActivity search;
    ClearEditText edit;
    ListView list;
    View nodata;

    /** Signed in, MainActivity's Archives tab, search button tapped. */
    @Before
    public void openSearch() throws Exception {
        AppRunner.login();
        MainActivity main = AppRunner.mainActivity().setup().get();
        main.findViewById(R.id.widget_menu_home3).performClick();
        AppRunner.settle(300);
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        edit = search.findViewById(R.id.searchEdit);
        list = search.findViewById(R.id.pullListView);
        nodata = search.findViewById(R.id.tv_nodata);
    }

    /**
     * Focus comes first, then the text, then the IME search action, which the screen takes as the
     * search trigger.
     */
    void searchFor(String label) {
        edit.requestFocus();
        edit.setText(label);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void labelFindsItsPostsTenAtATime() throws Exception {
        // The stamp makes the labels and post texts unique, so posts from earlier runs cannot
        // match.
        String stamp = "s" + System.nanoTime();
        String tag = DynamicArchivesTest.label("L" + stamp), other = DynamicArchivesTest.label("M" + stamp);
        // Eleven posts under one label give one full page of ten plus one more. The type argument
        // alternates: "1" for even i and "2" for odd i.
        for (int i = 1; i <= 11; i++) {
            DynamicArchivesTest.post(i % 2 == 0 ? "1" : "2", stamp + " #" + i, tag, 0);
        }
        // The post under the other label must not appear in the first search, and it alone is the
        // second search's result.
        DynamicArchivesTest.post("1", stamp + " other label", other, 0);
        searchFor("L" + stamp);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 10, 5000));
        // Posts come newest first, so the first page holds #11 down to #2: index 0 is #11, index 9
        // is #2, and #1 waits for the next page.
        assertEquals(stamp + " #11", DynamicArchivesTest.contents(list).get(0));
        assertEquals(stamp + " #2", DynamicArchivesTest.contents(list).get(9));
        assertEquals(View.INVISIBLE, nodata.getVisibility());
        assertEquals(View.VISIBLE, search.mRefreshLayout.getVisibility());

        AppRunner.settle(1500);
        // A pull-up loads the next page and appends it, taking the list from 10 rows to 11 with #1
        // at index 10.
        search.mRefreshLayout.autoLoad();
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 11, 5000));
        assertEquals(stamp + " #1", DynamicArchivesTest.contents(list).get(10));

        // a pull the server fails, or answers with an empty body, ends as failed and keeps the list
        TextView header = (TextView) search.mRefreshLayout.getChildAt(0);
        // Status 500, and status 200 with an empty body, must both end the refresh as failed. The
        // size check after the loop shows the 11 rows survive both.
        for (int status : new int[]{500, 200}) {
            AppRunner.settle(1500);
            LabelActivityTest.answeredBy(status, "", () -> {
                search.mRefreshLayout.autoRefresh();
                assertTrue(AppRunner.waitFor(() -> "刷新失败".equals(header.getText().toString()), 3000));
            });
        }
        assertEquals(11, list.getAdapter().getCount());
        AppRunner.settle(1500);

        // a second search starts again from the first page
        searchFor("M" + stamp);
        // The second label's results replace the list rather than being appended, leaving only its
        // single post.
        assertTrue(AppRunner.waitFor(() -> DynamicArchivesTest.contents(list).equals(Arrays.asList(stamp + " other label")), 5000));
    }

    @Test
    public void labelWithoutPostsShowsNoData() {
        // A unique label that no post uses must show the no-data text and hide the refresh layout.
        searchFor("none" + System.nanoTime());
        assertTrue(AppRunner.waitFor(() -> nodata.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.INVISIBLE, search.mRefreshLayout.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void clearedLabelToastsAndSendsNothing() {
        edit.requestFocus();
        edit.setText("abc");
        // Non-empty text shows the right-hand compound drawable, which is the clear icon.
        assertNotNull(edit.getCompoundDrawables()[2]);
        long t = SystemClock.uptimeMillis();
        // The touch lands just inside the right padding edge at mid-height, where the clear icon
        // sits.
        float x = edit.getWidth() - edit.getPaddingRight() - 2, y = edit.getHeight() / 2f;
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", edit.getText().toString());

        // Counting the shown dialogs beforehand lets the test prove that the empty search opened
        // no progress dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索的标签", ShadowToast.getTextOfLatestToast());
        AppRunner.settle(3000);
        // no request: no progress dialog, and no answer to fill the list or show the no-data text
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, nodata.getVisibility());
    }
}
