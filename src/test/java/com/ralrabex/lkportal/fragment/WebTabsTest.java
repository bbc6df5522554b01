/*
 * Checks the two web tabs of MainActivity. Each tab's fragment loads a fixed page into its
 * X5WebView. Any link followed from that page is handed to another activity as its "url" extra,
 * and the web view stays on the page.
 */
package com.ralrabex.lkportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.MainActivity;
import com.ralrabex.lkportal.activity.ShequWebviewActivity;
import com.ralrabex.lkportal.activity.WebviewActivity;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    /** Opens the tab, checks the page its WebView loads, then taps a link on it: the link opens the given screen. */
    private void tabShowsPageAndOpensLinks(int tab, String tag, String page, Class<? extends Activity> screen) {
        MainActivity main = AppRunner.mainActivity().setup().get();
        main.findViewById(tab).performClick();
        // Waits up to 2 s for the fragment with the given tag to be shown.
        assertTrue(AppRunner.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible();
        }, 2000));
        X5WebView x5 = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.webView);
        // The platform WebView inside the X5WebView, whose shadow records loads and the
        // WebViewClient.
        WebView web = (WebView) x5.getView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The nanoTime query makes the link differ from the page, so the extra can be matched
        // exactly.
        String link = page + "?id=" + System.nanoTime();
        // True means the client handled the link itself by starting an activity, so the web view
        // must not load it, as the last check confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeTabShowsMallAndOpensLinksInWebview() {
        tabShowsPageAndOpensLinks(R.id.widget_menu_home1, "HomeFragment",
                "https://mall.portal.example/mobile/index.php", WebviewActivity.class);
    }

    @Test
    public void communityTabShowsForumAndOpensLinksInShequWebview() {
        tabShowsPageAndOpensLinks(R.id.widget_menu_home2, "CommunityFragment",
                "https://commnuity.portal.example/forum.php", ShequWebviewActivity.class);
    }
}
