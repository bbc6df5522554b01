/*
 * Runs the full sign-out path. The test signs in, waits until both archive child fragments have
 * loaded, waits on the Me tab until the name and avatar appear, then opens settings and taps exit.
 * It checks that the login state, the stored keys and the login cookie are cleared. It also checks
 * that the already created Me, base archives and dynamic archives fragments reset their views in
 * place. The static helpers find a child fragment by class, read a TextView's text and count list
 * rows across a view tree.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.fragment.BaseArchivesFragment;
import com.ralrabex.lkportal.fragment.DynamicArchivesFragment;
import com.ralrabex.lkportal.utils.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Me → settings → exit: keys and cookies cleared, "exitapp" resets the Me header, the archives and the speak button. */
    @Test
    public void exitLogsOutAndResetsScreens() throws Exception {
        AppRunner.login();
        ActivityController<MainActivity> controller = AppRunner.mainActivity().setup();
        MainActivity main = controller.get();
        try {
            main.findViewById(R.id.widget_menu_home3).performClick();
            // Opening the Archives tab while signed in starts no other activity.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            assertTrue(AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ArchivesFragment") != null, 2000));
            Fragment archives = main.getSupportFragmentManager().findFragmentByTag("ArchivesFragment");
            // The base fragment's height must be digits and dots, meaning its data has loaded, and
            // the dynamic lists must have at least one row.
            assertTrue(AppRunner.waitFor(() -> child(archives, BaseArchivesFragment.class) != null
                    && text(child(archives, BaseArchivesFragment.class).getView(), R.id.tv_height).matches("[0-9.]+")
                    && rows(child(archives, DynamicArchivesFragment.class).getView()) > 0, 4000));
            // The fragment references are kept so their views can be checked after sign-out.
            Fragment left = child(archives, DynamicArchivesFragment.class);
            Fragment right = child(archives, BaseArchivesFragment.class);

            main.findViewById(R.id.widget_menu_home5).performClick();
            assertTrue(AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MeFragment") != null, 2000));
            Fragment me = main.getSupportFragmentManager().findFragmentByTag("MeFragment");
            // signed in: the user's name and avatar are shown (the avatar is loaded after the name)
            ImageView avatar = me.getView().findViewById(R.id.iv_avatar);
            // The name must differ from the sign-in prompt, and the avatar drawable must no longer
            // come from the default resource.
            assertTrue(AppRunner.waitFor(() -> !"登录/注册".equals(text(me.getView(), R.id.tv_user))
                    && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.defaulttouxiang, 5000));

            me.getView().findViewById(R.id.settingsLayout).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
            // Checking the version must not close the settings screen; only exit does.
            settings.findViewById(R.id.check_version).performClick();
            assertFalse(settings.isFinishing());

            settings.findViewById(R.id.exitLayout).performClick();
            assertTrue(settings.isFinishing());
            assertFalse(MyApplication.isLogin());
            assertEquals("", MyApplication.getLoginUserId());
            // With the default "x", a missing key would fail the check. Sign-out must leave each
            // key present and empty.
            assertEquals("", SharedPreferences.getInstance().getString("CASTGC", "x"));
            assertEquals("", SharedPreferences.getInstance().getString("userName", "x"));
            String cookie = MyApplication.cookieManager.getCookie(AppRunner.LOGIN_URL);
            // After sign-out the login cookie may be gone entirely or may just lack CASTGC.
            assertTrue(cookie == null || !cookie.contains("CASTGC"));

            // The Me fragment updates in place: its name returns to the sign-in prompt and its
            // avatar to the default drawable.
            assertTrue(AppRunner.waitFor(() -> "登录/注册".equals(text(me.getView(), R.id.tv_user)), 2000));
            assertEquals(R.drawable.defaulttouxiang, shadowOf(avatar.getDrawable()).getCreatedFromResId());
            // The base archives fragment shows the no-record text and an empty name. The dynamic
            // one hides its speak button and shows no rows.
            assertEquals("无记录", text(right.getView(), R.id.tv_height));
            assertEquals("", text(right.getView(), R.id.tv_name));
            assertEquals(View.GONE, left.getView().findViewById(R.id.speakButton).getVisibility());
            assertEquals(0, rows(left.getView()));
        } finally {
            // The return to the news tab and the controller teardown run even when an assertion
            // fails.
            main.findViewById(R.id.widget_menu_home4).performClick();
            controller.pause().stop().destroy();
        }
    }

    /**
     * Returns the first child fragment that is an instance of type, or null when none is, for
     * example before the child fragments are attached.
     */
    static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * A null root gives null instead of throwing, so a poll made before a fragment's view exists
     * simply fails its check.
     */
    static String text(View root, int id) {
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows in all the dynamic archive lists under the view. */
    private static int rows(View view) {
        // A ListView counts its adapter's rows, or zero when it has no adapter. Other view groups
        // sum their children recursively, and a plain view counts zero.
        if (view instanceof ListView) {
            return ((ListView) view).getAdapter() == null ? 0 : ((ListView) view).getAdapter().getCount();
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }
}
