/*
 * Checks the News tab, which MainActivity opens on. openNews waits until the channel tabs are
 * built. page finds the child NewsItemFragment for a tab index and waits for its first articles,
 * and tapArticle taps a shown row by title and returns the Intent it started. The tests cover
 * channels kept in SharedPreferences under "newlabels", tab styling and switching, refresh and
 * load-more, pages rebuilt after recreate, and the carousel header that pages by itself and opens
 * its banners' articles.
 */
package com.ralrabex.lkportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.MainActivity;
import com.ralrabex.lkportal.activity.NewsWebViewActivity;
import com.ralrabex.lkportal.bean.NewsEntity;
import com.ralrabex.lkportal.bean.NewsLabelNode;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.CarouselView;
import com.ralrabex.lkportal.view.tabstrip.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /** MainActivity opens on the News tab; waits until the channel tabs are built. */
    static MainActivity openNews() {
        return openNews(AppRunner.mainActivity().setup());
    }

    static MainActivity openNews(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // Waits up to 10 s for the strip and for its first child, the tab container, to hold at
        // least one tab.
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.pagerSlidingTabStrip) != null
                && ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0)).getChildCount() > 0, 10000));
        return main;
    }

    /** The channel page with the given tab index, once its first page of articles is listed. */
    static NewsItemFragment page(MainActivity main, int index) {
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("NewsFragment");
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            // A page is matched by its page field, which must equal the tab index; the test then
            // waits for it to list at least one row.
            if (f instanceof NewsItemFragment && ((NewsItemFragment) f).page == index) {
                assertTrue(AppRunner.waitFor(() -> rows(((NewsItemFragment) f).mPullListView) > 0, 10000));
                return (NewsItemFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    static int rows(ListView list) {
        // Header views count in getCount, so they are subtracted; on page 0 this removes the
        // carousel header.
        return list.getCount() - list.getHeaderViewsCount();
    }

    /** Taps the shown row with the title, as the user does; returns the Intent it starts. */
    static Intent tapArticle(MainActivity main, ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.newtitle);
            // Rows without a newtitle view, such as the header, are skipped.
            if (t != null && title.equals(t.getText().toString())) {
                // The click goes to clickLayout inside the row rather than to the row itself.
                row.findViewById(R.id.clickLayout).performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // The failure message lists the visible texts, to show which titles were laid out.
        throw new AssertionError("no row " + title + " in " + AppRunner.visibleTexts(list));
    }

    /** News tab → first channel → tap on the article with the title: the Intent it starts. */
    public static Intent openArticle(String title) {
        MainActivity main = openNews();
        return tapArticle(main, page(main, 0).mPullListView, title);
    }

    @Test
    public void channelsFromServerBecomeTabsAndAreKept() throws Exception {
        MainActivity main = openNews();
        PagerSlidingTabStrip strip = main.findViewById(R.id.pagerSlidingTabStrip);
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(Arrays.asList("健康资讯", "养生保健", "名医讲堂"), AppRunner.visibleTexts(tabs));
        // The channels answer is kept as JSON under "newlabels" and must parse back to the same
        // three channels in order.
        NewsLabelNode kept = JacksonUtil.fromJson(SharedPreferences.getInstance().getString("newlabels", ""), NewsLabelNode.class);
        assertEquals("名医讲堂", kept.getData().get(2).getName());

        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView third = (TextView) tabs.getChildAt(2);
        int plain = ((TextView) tabs.getChildAt(1)).getCurrentTextColor();
        // Only the selected tab differs from the plain text colour; at the start that is tab 0.
        assertNotEquals(plain, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        third.performClick();
        AppRunner.settle(300);
        assertEquals(2, pager.getCurrentItem());
        assertNotEquals(plain, third.getCurrentTextColor());
        assertEquals(plain, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // The tab text is 14 sp, compared in pixels with a 1 px tolerance.
        assertEquals(14 * main.getResources().getDisplayMetrics().scaledDensity, third.getTextSize(), 1f);
        // A weight of 1 on every tab makes them share the strip's width.
        assertEquals(1f, ((LinearLayout.LayoutParams) third.getLayoutParams()).weight, 0f);
        // the third channel's page lists its own article from the server
        assertTrue(AppRunner.visibleTexts(page(main, 2).mPullListView).contains("专家谈体检报告怎么看"));
    }

    @Test
    public void listRefreshesAndLoadsMorePages() {
        MainActivity main = openNews();
        NewsItemFragment item = page(main, 1);
        ListView list = item.mPullListView;
        TextView header = (TextView) item.mRefreshLayout.getChildAt(0);
        TextView footer = (TextView) item.mRefreshLayout.getChildAt(2);
        // The first load of a channel lists ten articles and sets the header to 刷新成功.
        assertEquals(10, rows(list));
        assertEquals("刷新成功", header.getText().toString());
        ImageView img = list.getChildAt(0).findViewById(R.id.newimg);
        assertTrue(AppRunner.waitFor(() -> img.getDrawable() instanceof BitmapDrawable, 10000));

        // Waits 1.2 s before the load, as before the refresh below.
        AppRunner.settle(1200);
        item.mRefreshLayout.autoLoad();
        assertEquals("正在加载...", footer.getText().toString());
        // Loading more appends the next page, which brings one more article: 11 rows, the first
        // unchanged and the new one last.
        assertTrue(AppRunner.waitFor(() -> rows(list) == 11, 10000));
        assertEquals("加载成功", footer.getText().toString());
        assertEquals("办公室里的简单拉伸操", ((NewsEntity) list.getAdapter().getItem(0)).getTitle());
        assertEquals("春季养肝的小建议", ((NewsEntity) list.getAdapter().getItem(10)).getTitle());

        AppRunner.settle(1200);
        item.mRefreshLayout.autoRefresh();
        assertEquals("正在刷新...", header.getText().toString());
        // A refresh drops the appended article and lists the first ten again.
        assertTrue(AppRunner.waitFor(() -> rows(list) == 10 && "刷新成功".equals(header.getText().toString()), 10000));
    }

    @Test
    public void pagesKeepTheirChannelWhenRecreatedAndCloseQuietly() {
        ActivityController<MainActivity> controller = AppRunner.mainActivity().setup();
        page(openNews(controller), 1);
        // After recreate, page index 1 must still show channel 1's articles and no header, which
        // only page 0 has.
        controller.recreate();
        NewsItemFragment item = page(controller.get(), 1);
        assertEquals(0, item.mPullListView.getHeaderViewsCount());
        assertEquals("办公室里的简单拉伸操", ((NewsEntity) item.mPullListView.getAdapter().getItem(0)).getTitle());
        // closed just as the lists appear: their first loads are not run
        controller.recreate().pause().stop().destroy();
        AppRunner.settle(1500);
    }

    @Test
    public void carouselPagesByItselfAndBannerOpensItsArticle() {
        MainActivity main = openNews();
        ListView list = page(main, 0).mPullListView;
        assertEquals(1, list.getHeaderViewsCount());
        CarouselView carousel = list.findViewById(R.id.carouselView);
        ViewPager banners = (ViewPager) carousel.getChildAt(0);
        int first = banners.getCurrentItem();
        // The banner advances by itself within 5 s to the next of three, wrapping from 2 to 0.
        assertTrue(AppRunner.waitFor(() -> banners.getCurrentItem() == (first + 1) % 3, 5000));

        List<Integer> imgs = Arrays.asList(R.drawable.img_news_01, R.drawable.img_news_02, R.drawable.img_news_03);
        // Banners are paired by index with these URL endings: the banner showing img_news_0n must
        // open the article whose URL ends with urls[n-1].
        String[] urls = {"/968.html", "/787.html", "/742.html"};
        for (int i = 0; i < banners.getChildCount(); i++) {
            ViewGroup banner = (ViewGroup) banners.getChildAt(i);
            // The banner's position is found from the drawable resource of its image, not from its
            // place among the pager's children.
            int pos = imgs.indexOf(shadowOf(((ImageView) banner.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
            banner.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(((NewsEntity) intent.getSerializableExtra("entity")).getUrl().endsWith(urls[pos]));
        }
    }
}
