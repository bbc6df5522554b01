/*
 * Checks the Me tab of MainActivity both signed in and signed out. openMeTab taps the fifth bottom
 * tab and waits for the fragment tagged "MeFragment". tap clicks a view and returns the Intent
 * that click started, taken from Robolectric's shadow of the activity. The tests cover the header
 * filled from the server profile, a profile answer that arrives after the screen is destroyed,
 * entries that send a signed-out user to AppLoginActivity, and the pages each entry opens when
 * signed in.
 */
package com.ralrabex.lkportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.AppLoginActivity;
import com.ralrabex.lkportal.activity.InfoActivity;
import com.ralrabex.lkportal.activity.MainActivity;
import com.ralrabex.lkportal.activity.OrderWebviewActivity;
import com.ralrabex.lkportal.activity.SettingsActivity;
import com.ralrabex.lkportal.activity.WebviewActivity;
import com.ralrabex.lkportal.bean.UserInfoEntity;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /** MainActivity with the Me tab chosen, as a tap on the fifth tab does. */
    public static MainActivity openMeTab() {
        MainActivity main = AppRunner.mainActivity().setup().get();
        main.findViewById(R.id.widget_menu_home5).performClick();
        // The wait's result is not asserted; after at most 2 s the caller goes on either way.
        AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MeFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MeFragment").isVisible(), 2000);
        return main;
    }

    private static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing, and callers then fail at getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerShowsProfileFromServer() throws Exception {
        AppRunner.login();
        MainActivity main = openMeTab();
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        View top = main.findViewById(R.id.rl_top);
        // Waits for both the server-driven changes: a plain colour in place of the image
        // background, and an avatar bitmap not created from the default avatar drawable.
        assertTrue(AppRunner.waitFor(() -> top.getBackground() instanceof ColorDrawable
                && avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.defaulttouxiang, 5000));
        assertEquals(main.getResources().getColor(R.color.main_header_bg), ((ColorDrawable) top.getBackground()).getColor());
        assertEquals("张明", ((TextView) main.findViewById(R.id.tv_user)).getText().toString());

        Intent info = tap(main, R.id.iv_avatar);
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // Tapping the avatar hands the loaded profile to InfoActivity as the serializable
        // "userinfo" extra.
        UserInfoEntity entity = (UserInfoEntity) info.getSerializableExtra("userinfo");
        assertEquals("u1001", entity.getUserid());
    }

    @Test
    public void profileAnsweredAfterClosingIsDropped() throws Exception {
        AppRunner.login();
        ActivityController<MainActivity> closing = AppRunner.mainActivity().setup();
        closing.get().findViewById(R.id.widget_menu_home5).performClick();
        // Running the pending transaction attaches MeFragment, so its profile request starts
        // before the activity is destroyed.
        closing.get().getSupportFragmentManager().executePendingTransactions();
        closing.pause().stop().destroy();
        // Gives the profile answer 1.5 s to arrive after destroy; the test passes as long as
        // handling that late answer throws nothing.
        AppRunner.settle(1500);
    }

    @Test
    public void loggedOutKeepsImageHeaderAndEntriesOpenLogin() {
        // No AppRunner.login here, so the header keeps its image background and the entries are
        // gated.
        MainActivity main = openMeTab();
        AppRunner.settle(1000);
        assertEquals(R.drawable.img_me_bg, shadowOf(main.findViewById(R.id.rl_top).getBackground()).getCreatedFromResId());
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_user)).getText().toString());
        // Each gated entry opens AppLoginActivity; Settings opens directly even when signed out.
        for (int id : new int[]{R.id.iv_avatar, R.id.pay_order1, R.id.pay_order4, R.id.messageLayout, R.id.tieziLayout}) {
            assertEquals(AppLoginActivity.class.getName(), tap(main, id).getComponent().getClassName());
        }
        assertEquals(SettingsActivity.class.getName(), tap(main, R.id.settingsLayout).getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirPagesWhenLoggedIn() throws Exception {
        AppRunner.login();
        MainActivity main = openMeTab();
        int[] orders = {R.id.pay_order1, R.id.pay_order2, R.id.pay_order3, R.id.pay_order4, R.id.pay_order5};
        // Order buttons and MeFragment's order URLs are paired by index, so button i must send URL
        // i as "url".
        String[] urls = {MeFragment.order1, MeFragment.order2, MeFragment.order3, MeFragment.order4, MeFragment.order5};
        for (int i = 0; i < orders.length; i++) {
            Intent intent = tap(main, orders[i]);
            assertEquals(OrderWebviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
        Intent message = tap(main, R.id.messageLayout);
        assertEquals(WebviewActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(MeFragment.messageurl, message.getStringExtra("url"));
        Intent tiezi = tap(main, R.id.tieziLayout);
        assertEquals(WebviewActivity.class.getName(), tiezi.getComponent().getClassName());
        assertEquals(MeFragment.tieziurl, tiezi.getStringExtra("url"));

        // the order screen is the mall page screen: it loads the order URL in its web view
        OrderWebviewActivity order = Robolectric.buildActivity(OrderWebviewActivity.class, tap(main, R.id.pay_order3)).setup().get();
        X5WebView webView = order.findViewById(R.id.webView);
        // X5WebView exposes a platform WebView through getView, and that view's shadow records the
        // last URL loaded.
        assertEquals(MeFragment.order3, shadowOf((WebView) webView.getView()).getLastLoadedUrl());
    }
}
