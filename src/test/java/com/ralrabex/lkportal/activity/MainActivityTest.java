/*
 * Checks the main screen under Robolectric. A fresh MainActivity shows a five-button tab group
 * with the news tab checked and its fragment visible. Clicking the tabs changes which tagged
 * fragment is visible. The second test then presses back twice: the first press only shows a
 * toast, and the second starts the home screen while the activity stays alive.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFiveTabsAndNewsShown() {
        MainActivity activity = AppRunner.mainActivity().setup().get();
        RadioGroup group = activity.findViewById(R.id.group);
        assertEquals(5, group.getChildCount());
        assertTrue(((RadioButton) activity.findViewById(R.id.widget_menu_home4)).isChecked());
        // The fragment is looked up by tag, so it must both exist under that tag and be visible.
        // The wait allows for fragment transactions that commit after setup returns.
        assertTrue(AppRunner.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NewsFragment") instanceof NewsFragment
                && activity.getSupportFragmentManager().findFragmentByTag("NewsFragment").isVisible(), 2000));
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceGoesHome() {
        MainActivity activity = AppRunner.mainActivity().setup().get();
        // tabs and tags are parallel arrays, so entry i of one pairs with entry i of the other.
        // Reordering one without the other breaks every check. The loop ends on the news tab.
        int[] tabs = {R.id.widget_menu_home1, R.id.widget_menu_home2, R.id.widget_menu_home5, R.id.widget_menu_home4};
        String[] tags = {"HomeFragment", "CommunityFragment", "MeFragment", "NewsFragment"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            String tag = tags[i];
            assertTrue(tag, AppRunner.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag).isVisible(), 2000));
            // A tab that has not been opened yet has no fragment, so the null check skips it.
            // Every fragment that was added must now be hidden.
            for (String other : tags) {
                if (!other.equals(tag) && activity.getSupportFragmentManager().findFragmentByTag(other) != null) {
                    assertTrue(other, !activity.getSupportFragmentManager().findFragmentByTag(other).isVisible());
                }
            }
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; no activity is started yet.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The second press starts the launcher home intent instead of finishing, so isFinishing
        // stays false.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!activity.isFinishing());
    }
}
