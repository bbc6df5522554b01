/*
 * Checks the sign-in flow between MainActivity's archives gate and AppLoginActivity, with
 * AppRunner playing the sign-in page's JavaScript call. The first test follows the whole path:
 * tapping the archives tab while signed out starts the login screen for request 321. A callPay
 * with a CASTGC cookie then finishes that screen with RESULT_OK and stores the user, and
 * delivering the result brings MainActivity to the archives with its two segments. The other two
 * tests check that callPay without the cookie changes nothing, and that the login screen's title
 * and back key follow the page the web view reports.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ralrabex.lkportal.activity.SettingsActivityTest.child;
import static com.ralrabex.lkportal.activity.SettingsActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.fragment.BaseArchivesFragment;
import com.ralrabex.lkportal.fragment.DynamicArchivesFragment;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Archives tab while logged out → login for 321 → callPay with CASTGC → RESULT_OK → Archives with its two tabs. */
    @Test
    public void archivesGateLogsInAndShowsArchives() throws Exception {
        // Cleared first, so the later assertNotNull proves that the sign-in itself set it.
        MainActivity.webView1 = null;
        ActivityController<MainActivity> controller = AppRunner.mainActivity().setup();
        MainActivity main = controller.get();
        try {
            main.findViewById(R.id.widget_menu_home3).performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(AppLoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
            assertEquals(321, forResult.requestCode);

            // Built from the started Intent, so the login screen sees whatever extras the gate
            // passed.
            AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class, forResult.intent).setup().get();
            AppRunner.signIn(login, true);
            assertTrue(AppRunner.waitFor(login::isFinishing, 3000));
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertTrue(MyApplication.isLogin());
            assertEquals("u1001", MyApplication.getLoginUserId());
            assertEquals("张明", MyApplication.getUserName());
            // Both values are read back with an empty default, so a missing entry fails the
            // comparison.
            assertEquals("13800000001", SharedPreferences.getInstance().getString("userPhone", ""));
            assertEquals("TGT-u1001-stub", SharedPreferences.getInstance().getString("CASTGC", ""));
            // String.valueOf turns a null cookie into the text null, so a missing cookie fails the
            // check instead of throwing.
            assertTrue(String.valueOf(MyApplication.cookieManager.getCookie(MainActivity.order1)).contains("CASTGC=TGT-u1001-stub"));
            assertNotNull("MainActivity.initCookie ran on loginisok", MainActivity.webView1);
            // the sign-in page and the sign-ins of mall and community, which carry CASTGC, go over HTTPS
            for (X5WebView page : new X5WebView[]{login.findViewById(R.id.webView), AppLoginActivity.webView1,
                    AppLoginActivity.webView2, MainActivity.webView1, MainActivity.webView2}) {
                assertTrue(shadowOf((WebView) page.getView()).getLastLoadedUrl().startsWith("https://"));
            }

            // The result is handed back by hand because the two activities were built separately.
            shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
            Fragment archives = main.getSupportFragmentManager().findFragmentByTag("ArchivesFragment");
            // The wait covers the archives fragment becoming visible and its child fragments being
            // added after the result.
            assertTrue(AppRunner.waitFor(() -> archives.isVisible() && child(archives, DynamicArchivesFragment.class) != null, 3000));
            Fragment left = child(archives, DynamicArchivesFragment.class);
            Fragment right = child(archives, BaseArchivesFragment.class);
            // The left, dynamic segment is the one shown first.
            assertTrue(AppRunner.waitFor(() -> left.isVisible() && !right.isVisible(), 2000));
            assertEquals(View.VISIBLE, left.getView().findViewById(R.id.speakButton).getVisibility());

            // the right segment shows the base archives of the seeded user, the left one brings the dynamic list back
            View segment = archives.getView().findViewById(R.id.segmentControl);
            // Three quarters of the width lands in the right half of the segment control, and a
            // quarter of it lands in the left half.
            tap(segment, segment.getWidth() * 3 / 4f);
            assertTrue(AppRunner.waitFor(() -> right.isVisible() && !left.isVisible(), 2000));
            // The search field is hidden while the base archives show.
            assertEquals(View.GONE, archives.getView().findViewById(R.id.tv_search).getVisibility());
            // Waits until the base archives have loaded from the server, with a numeric height and
            // a non-empty name.
            assertTrue(AppRunner.waitFor(() -> text(right.getView(), R.id.tv_height).matches("[0-9.]+")
                    && !text(right.getView(), R.id.tv_name).isEmpty(), 3000));
            tap(segment, segment.getWidth() / 4f);
            assertTrue(AppRunner.waitFor(() -> left.isVisible() && !right.isVisible(), 2000));
        } finally {
            // Runs in finally, so the activity is paused, stopped and destroyed even after a
            // failed assertion.
            main.findViewById(R.id.widget_menu_home4).performClick();
            controller.pause().stop().destroy();
        }
    }

    /** Without CASTGC for the login URL the page's callPay stores nothing and the login screen stays. */
    @Test
    public void callPayWithoutCastgcStoresNothing() throws Exception {
        // Clears any CASTGC an earlier test set in the application's shared cookie manager.
        MyApplication.cookieManager.removeAllCookie();
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        AppRunner.signIn(login, false);
        // Gives a sign-in that would succeed time to finish, so the checks below show that none
        // happened.
        AppRunner.settle(1500);
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.isLogin());
        // userId reads back as the empty default when nothing was stored.
        assertEquals("", SharedPreferences.getInstance().getString("userId", ""));
    }

    /** The title follows the page; back goes back in the page, and on the login page closes the screen. */
    @Test
    public void titleFollowsPageAndBackOnLoginCloses() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        WebView web = (WebView) ((X5WebView) login.findViewById(R.id.webView)).getView();
        TextView title = login.findViewById(R.id.title);
        // The client's onPageStarted is called directly, as the web view would call it, to set the
        // page without loading it.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://login.healthportal.example/regist?service=x", null);
        assertEquals("注册", title.getText().toString());
        // Back on a page other than the login page goes back in the page instead of finishing.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        client.onPageStarted(web, "https://login.healthportal.example/password?service=x", null);
        assertEquals("找回密码", title.getText().toString());
        client.onPageStarted(web, "https://login.healthportal.example/login?service=x", null);
        assertEquals("登录", title.getText().toString());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Closing the screen must use the push_bottom_out exit animation.
        assertEquals(R.anim.push_bottom_out, shadowOf(login).getPendingTransitionExitAnimationResourceId());
    }

    private static void tap(View view, float x) {
        // A down and an up at the same time and place make a tap at x, 5 px below the view's top.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
