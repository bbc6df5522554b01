/*
 * Robolectric checks of the left-edge swipe that closes WebviewActivity: each test opens the
 * activity on a URL, sends one synthetic finger drag through the window's decor view, and checks
 * how far the content had slid before release and whether the activity then finishes.
 */
package com.ralrabex.lkportal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    private WebviewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", "https://mall.portal.example/mobile/index.php");
        // setup() takes the activity through create, start and resume before any gesture is sent.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        AppRunner.settle(200);
        return activity;
    }

    /** A finger from the left edge (x=5) to toX, then let go; returns the content's left edge just before letting go. */
    private int drag(WebviewActivity activity, int toX) {
        View decor = activity.getWindow().getDecorView();
        // The content's getLeft is how far the page has slid, and 0 at rest.
        View content = ((ViewGroup) activity.getSwipeBackLayout()).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 300, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves 16 ms apart in equal integer steps; for toX 200 the x values run 29, 53,
            // and so on up to 200.
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 5 + (toX - 5) * i / 8, 300, 0));
        }
        // Read before ACTION_UP, because after release the content either returns to 0 or the
        // activity closes.
        int left = content.getLeft();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 9 * 16, MotionEvent.ACTION_UP, toX, 300, 0));
        AppRunner.settle(1000);
        return left;
    }

    @Test
    public void edgeDragPastThresholdCloses() {
        WebviewActivity activity = open();
        // Checks that the swipe layout sits directly under the decor view, which receives the
        // events.
        assertSame(activity.getSwipeBackLayout(), ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0));
        assertTrue(drag(activity, 200) > 150);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragSpringsBack() {
        WebviewActivity activity = open();
        // A 60 px drag still moves the content past 30 but ends short of closing, so the content
        // returns to 0.
        assertTrue(drag(activity, 60) > 30);
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getSwipeBackLayout().getChildAt(0).getLeft());
    }

    @Test
    public void disabledSwipeStaysPut() {
        WebviewActivity activity = open();
        activity.setSwipeBackEnable(false);
        assertEquals(0, drag(activity, 200));
        assertFalse(activity.isFinishing());
    }
}
