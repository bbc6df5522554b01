/*
 * Drives the posts screen reached from the Archives tab of MainActivity against the server the app
 * talks to. Static helpers create labels and publish posts through PostMultipart. openPosts builds
 * a fresh MainActivity and taps its way to the posts fragment. page() taps a kind tab and waits
 * until that tab's list starts with an expected post. The tests check three things: post kinds
 * become tabs and are cached in SharedPreferences under "categorys"; lists page five at a time and
 * reload on refresh or observer notice; a tapped picture opens ImagePagerActivity at its index.
 */
package com.ralrabex.lkportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.activity.ImagePagerActivity;
import com.ralrabex.lkportal.activity.MainActivity;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.bean.DynamicArchivesEntity;
import com.ralrabex.lkportal.bean.DynamicTypeEntity;
import com.ralrabex.lkportal.bean.DynamicTypeNode;
import com.ralrabex.lkportal.bean.PictureEntity;
import com.ralrabex.lkportal.utils.JacksonUtil;
import com.ralrabex.lkportal.utils.ObserverUtils;
import com.ralrabex.lkportal.utils.PostMultipart;
import com.ralrabex.lkportal.utils.SharedPreferences;
import com.ralrabex.lkportal.view.FoldTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DynamicArchivesTest {

    /**
     * Set by every openPosts call; a second call replaces both fields, so later lifecycle steps
     * and started-intent checks act on the latest screen only.
     */
    MainActivity main;
    ActivityController<MainActivity> controller;

    @Before
    public void signedIn() throws Exception {
        // Every test starts signed in; the signed-out case in listPagesFiveAtATimeWithRowsShown
        // clears the "haslogin" flag itself.
        AppRunner.login();
    }

    /** Sends a form to the stub server as PostMultipart does for a post; returns the answer. */
    public static String send(String url, HashMap<String, String> params, List<String> files) {
        // A one-element array lets the anonymous callback write the answer. It is read as soon as
        // run returns, so the callback must have run by then; if only faile is called, the empty
        // string comes back.
        String[] answer = {""};
        new PostMultipart(new PostMultipart.UploadCallBack() {
            public void success(String data) { answer[0] = data; }
            public void faile(Exception e) { }
        }).run(url, files, params, RuntimeEnvironment.getApplication());
        return answer[0];
    }

    /** Adds a label of the signed-in user; returns its id. */
    public static String label(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.getLoginUserId());
        params.put("tag_name", name);
        // The greedy leading .* makes the last "ID":"<digits>" in the answer win, e.g.
        // {"CODE":"0","ID":"17"} gives "17"; an answer without such a pair is returned whole.
        return send(Urls.getAddOrUpdateLabelsUrl(), params, null).replaceAll(".*\"ID\":\"(\\d+)\".*", "$1");
    }

    /** Publishes a post of the signed-in user with the fields SpeakActivity sends. */
    public static void post(String kind, String content, String tagIds, int pictures) throws Exception {
        List<String> files = new ArrayList<>();
        // Writes one 8x8 black PNG per picture into the cache dir as pic0.png, pic1.png, …; the
        // same names are overwritten on every call, so only the count matters.
        for (int i = 0; i < pictures; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            files.add(f.getPath());
        }
        HashMap<String, String> params = new HashMap<>();
        // With zero pictures, num is "0" and the file list is empty.
        params.put("num", pictures + "");
        params.put("category", kind);
        params.put("content", content);
        // tagIds is a comma-separated list of ids from label(), or "" for a post without labels.
        params.put("tag", tagIds);
        params.put("userid", MyApplication.getLoginUserId());
        // A publish counts as done only when the answer carries "CODE":"0"; anything else fails
        // the test here.
        assertTrue(send(Urls.createDoc(), params, files).contains("\"CODE\":\"0\""));
    }

    /** The texts of the posts the list holds. */
    public static List<String> contents(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter rather than the laid-out rows, so posts scrolled out of view are
            // included too.
            texts.add(((DynamicArchivesEntity) list.getAdapter().getItem(i)).getCharactercontent());
        }
        return texts;
    }

    /** A new process: MainActivity, Archives tab, left segment (动态档案) tapped; waits for the kind tabs. */
    DynamicArchivesFragment openPosts() {
        // Each call sets up a new activity, so the tabs are built again from whatever is cached at
        // that moment.
        main = (controller = AppRunner.mainActivity().setup()).get();
        main.findViewById(R.id.widget_menu_home3).performClick();
        AppRunner.settle(300);
        View seg = main.findViewById(R.id.segmentControl);
        long t = SystemClock.uptimeMillis();
        // The touch point is a quarter of the width across and half the height down, the middle of
        // the left half of the control.
        float x = seg.getWidth() * 0.25f, y = seg.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, form a tap the control handles as a
        // touch.
        seg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seg.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The posts fragment is taken from a static field of ArchivesFragment rather than from a
        // fragment manager.
        DynamicArchivesFragment posts = ArchivesFragment.fragment3Left;
        assertTrue(AppRunner.waitFor(() -> posts.isVisible() && tabs(posts).getChildCount() > 0, 5000));
        return posts;
    }

    static LinearLayout tabs(DynamicArchivesFragment posts) {
        // The strip's first child is the LinearLayout that holds one view per tab; tabTexts casts
        // each of them to TextView.
        return (LinearLayout) posts.pagerSlidingTabStrip.getChildAt(0);
    }

    static List<String> tabTexts(DynamicArchivesFragment posts) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs(posts).getChildCount(); i++) {
            texts.add(((TextView) tabs(posts).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** The page of tab i, once the tab is tapped and its list starts with the given post. */
    static DynamicArchivesItemFragment page(DynamicArchivesFragment posts, int i, String firstContent) {
        tabs(posts).getChildAt(i).performClick();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the page of tab i.
        String tag = "android:switcher:" + R.id.viewPager + ":" + i;
        assertTrue(AppRunner.waitFor(() -> {
            Fragment f = posts.getChildFragmentManager().findFragmentByTag(tag);
            // indexOf(firstContent) == 0 means the expected post heads the list; this waits out
            // both the page switch and its load, for up to 8 s.
            return f != null && f.isVisible() && contents(((DynamicArchivesItemFragment) f).mPullListView).indexOf(firstContent) == 0;
        }, 8000));
        return (DynamicArchivesItemFragment) posts.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void kindsBecomeTabsAndAreCached() throws Exception {
        DynamicArchivesFragment posts = openPosts();
        // The kinds answer is stored in the cache asynchronously, so the test waits for it before
        // reading it back.
        assertTrue(AppRunner.waitFor(() -> !SharedPreferences.getInstance().getString("categorys", "").isEmpty(), 3000));
        // Expected tabs: a leading 全部 tab, then each cached kind's TYPENAME in the cached order.
        List<String> expected = new ArrayList<>(Arrays.asList("全部"));
        for (DynamicTypeEntity kind : JacksonUtil.fromJson(SharedPreferences.getInstance().getString("categorys", ""),
                DynamicTypeNode.class).getData()) {
            expected.add(kind.getTypename());
        }
        assertTrue(expected.containsAll(Arrays.asList("日常记录", "体检报告")));
        assertEquals(expected, tabTexts(posts));
        tabs(posts).getChildAt(2).performClick();
        assertEquals(2, posts.viewPager.getCurrentItem());

        // once cached, the tabs come from the cache and the answer only refreshes it
        String longKind = new String(new char[100]).replace("\0", "就诊记录");
        // The cache now holds two kinds the server does not send. The reopened screen must build
        // its tabs from this cache, while the server's answer, which has 体检报告, only overwrites the
        // cache.
        SharedPreferences.getInstance().putString("categorys", "{\"CODE\":\"0\",\"DATA\":[{\"ID\":\"2\",\"TYPENAME\":\"就诊记录\"},"
                + "{\"ID\":\"9\",\"TYPENAME\":\"" + longKind + "\"}]}");
        DynamicArchivesFragment again = openPosts();
        assertTrue(AppRunner.waitFor(() -> SharedPreferences.getInstance().getString("categorys", "").contains("体检报告"), 3000));
        AppRunner.settle(500);
        assertEquals(Arrays.asList("全部", "就诊记录", longKind), tabTexts(again));
        // no tab is narrower than its text: the strip scrolls instead
        for (int i = 0; i < tabs(again).getChildCount(); i++) {
            View tab = tabs(again).getChildAt(i);
            int width = tab.getWidth();
            // Measuring with UNSPECIFIED yields the width the tab needs for its whole text; its
            // laid-out width must not be smaller.
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertTrue(tabTexts(again).get(i), width >= tab.getMeasuredWidth());
        }

        // closing the screen takes its pages' observers away
        List<?> observers = ReflectionHelpers.getStaticField(ObserverUtils.class, "observers");
        int open = observers.size(), pages = again.getChildFragmentManager().getFragments().size();
        controller.pause().stop().destroy();
        assertEquals(open - pages, observers.size());
    }

    @Test
    public void listPagesFiveAtATimeWithRowsShown() throws Exception {
        // The nanoTime stamp keeps labels and post texts unique across runs, so the test's own
        // posts can be found among earlier ones.
        String stamp = "p" + System.nanoTime();
        String a = label("A" + stamp), b = label("B" + stamp);
        String longText = new String(new char[40]).replace("\0", " 很长的动态内容。");
        // Posts #1 to #6 go to kind "3", the 用药记录 tab, in that order. Only #6 gets the long text,
        // both labels and two pictures, so #6 is the newest.
        for (int i = 1; i <= 6; i++) {
            post("3", stamp + " #" + i + (i == 6 ? longText : ""), i == 6 ? a + "," + b : "", i == 6 ? 2 : 0);
        }
        DynamicArchivesFragment posts = openPosts();
        DynamicArchivesItemFragment page = page(posts, tabTexts(posts).indexOf("用药记录"), stamp + " #6" + longText);
        ListView list = page.mPullListView;
        // Newest first, the first page of five is #6, #5, #4, #3, #2, so #2 sits at index 4 and #1
        // is left for the next page.
        assertEquals(5, contents(list).size());
        assertEquals(stamp + " #2", contents(list).get(4));

        // row of the newest post: month and day of its TIME, folded text, labels, grid of its pictures
        String time = ((DynamicArchivesEntity) list.getAdapter().getItem(0)).getTime();
        View row = list.getChildAt(0);
        // For a TIME of the form yyyy-MM-dd…, characters 5–6 are the month and 8–9 the day, which
        // the row shows as "MM月" and "dd".
        assertEquals(time.substring(5, 7) + "月", ((TextView) row.findViewById(R.id.tv_time_month)).getText().toString());
        assertEquals(time.substring(8, 10), ((TextView) row.findViewById(R.id.tv_time_day)).getText().toString());
        // The label line is two spaces followed by the label names joined with commas, in the
        // order the ids were sent.
        assertEquals("  A" + stamp + ",B" + stamp, ((TextView) row.findViewById(R.id.tv_label)).getText().toString());
        FoldTextView text = row.findViewById(R.id.tv_content);
        int folded = text.getMaxLines();
        text.performClick();
        int unfolded = text.getMaxLines();
        text.performClick();
        // Folded text shows 3 lines; a tap unfolds it to Integer.MAX_VALUE lines and a second tap
        // folds it back to 3.
        assertEquals(Arrays.asList(3, Integer.MAX_VALUE, 3), Arrays.asList(folded, unfolded, text.getMaxLines()));
        // The grid adapter holds one cell per picture of the post, here two.
        assertEquals(2, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
        // a new row gets the cells of a laid-out row bound to the same post
        assertEquals(list.getAdapter().getView(0, null, list).findViewById(R.id.gridview).getLayoutParams().height,
                list.getAdapter().getView(0, row, list).findViewById(R.id.gridview).getLayoutParams().height);
        // Post #5 has no labels, so its label view is GONE rather than empty.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_label).getVisibility());

        // scrolled to the end: the next five
        AppRunner.settle(1500);
        list.setSelection(4);
        AppRunner.settle(200);
        // After jumping to the last row, the IDLE scroll state is fed to the page directly, as the
        // end of a fling would; reaching the end this way starts the load of the next five.
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppRunner.waitFor(() -> contents(list).size() > 5, 8000));
        assertEquals(stamp + " #1", contents(list).get(5));

        // pull to refresh: the first five again, newest first
        post("3", stamp + " #7", "", 0);
        AppRunner.settle(1500);
        // After #7 is published, a pull replaces the ten loaded posts with the first five again,
        // headed by #7.
        page.mRefreshLayout.autoRefresh();
        assertTrue(AppRunner.waitFor(() -> contents(list).size() == 5 && contents(list).get(0).equals(stamp + " #7"), 8000));

        // a published post reloads the lists through the observers
        post("3", stamp + " #8", "", 0);
        AppRunner.settle(1500);
        // notifyALl("3") is the notice a publish of kind "3" sends; the page reloads its first
        // five without a pull.
        ObserverUtils.getInstance().notifyALl("3");
        assertTrue(AppRunner.waitFor(() -> contents(list).size() == 5 && contents(list).get(0).equals(stamp + " #8"), 8000));

        // signed out, a pull gets the server's refusal and ends as failed
        SharedPreferences.getInstance().putString("haslogin", "false");
        AppRunner.settle(1500);
        page.mRefreshLayout.autoRefresh();
        // The refresh layout's first child is its header TextView, whose text reports the refresh
        // result.
        TextView header = (TextView) page.mRefreshLayout.getChildAt(0);
        assertTrue(AppRunner.waitFor(() -> "刷新失败".equals(header.getText().toString()), 5000));
    }

    @Test
    public void tappedPictureOpensViewerAtItsIndex() throws Exception {
        String stamp = "v" + System.nanoTime();
        DynamicArchivesFragment posts = openPosts();
        // published once the tabs are built (SpeakActivity then notifies the pages): a kind not opened yet lists it first
        post("4", stamp, "", 5);
        ObserverUtils.getInstance().notifyALl("4");
        AppRunner.settle(1000);
        // Tab index 4 is the tab this test expects for kind "4".
        ListView list = page(posts, 4, stamp).mPullListView;
        ArrayList<String> urls = new ArrayList<>();
        // Large-picture URLs in the post's order; the viewer intent must carry exactly this list.
        for (PictureEntity p : ((DynamicArchivesEntity) list.getAdapter().getItem(0)).getPictures()) {
            urls.add(p.getPicture_large());
        }
        // the grid shows all its rows: the picture in the second row can be seen and tapped
        GridView grid = list.getChildAt(0).findViewById(R.id.gridview);
        // Waits until all five cells are laid out and the fifth cell's image has loaded as a
        // bitmap, so the tapped cell is real and visible.
        assertTrue(AppRunner.waitFor(() -> grid.getChildCount() == 5 && ((ImageView) grid.getChildAt(4)
                .findViewById(R.id.networkImageView)).getDrawable() instanceof BitmapDrawable, 5000));
        // Position 4 is the fifth picture; the started viewer must open at that same index.
        grid.performItemClick(grid.getChildAt(4), 4, 4);

        // getNextStartedActivity takes the next Intent main started, here the one from the grid
        // tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(urls, intent.getStringArrayListExtra("image_urls"));
        assertEquals(4, intent.getIntExtra("image_index", -1));

        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        // Walks the pages back from the starting one to 0; each must hold an ImageDetailFragment
        // whose "url" argument is its URL and whose image has loaded.
        for (int i = 4; i >= 0; i--) { // each page: an ImageDetailFragment showing its URL's image
            pager.setCurrentItem(i);
            String url = urls.get(i);
            assertTrue(AppRunner.waitFor(() -> viewer.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                    f instanceof ImageDetailFragment && url.equals(f.getArguments().getString("url"))
                    && ((ImageDetailFragment) f).networkImageView.getDrawable() instanceof BitmapDrawable), 5000));
        }
    }
}
