/*
 * Tests the article screen and its comment list against the app's server. Opening an article from
 * the news list loads its page and shows its comment count. Sharing wraps a send intent in a
 * chooser. Commenting needs sign-in first and then reaches the server. The comment list fills from
 * the server, shows new comments after a pull and reports failure when the server answers 500.
 * Article intents come from NewsFragmentTest.openArticle, comments builds the list screen from the
 * intent the comment icon starts, and row reads one rendered row. Text carries System.nanoTime()
 * so the posted comment can be told apart from earlier ones.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.bean.NewsEntity;
import com.ralrabex.lkportal.fragment.NewsFragmentTest;
import com.ralrabex.lkportal.refresh.PullToRefreshLayout;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class NewsWebViewActivityTest {

    /**
     * Builds the article activity with the given intent and runs it through its full start-up
     * lifecycle.
     */
    private static NewsWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
    }

    /** The comment list the comment icon of the article screen opens, once filled from the server. */
    private static NewsCommentActivity comments(NewsWebViewActivity article) {
        article.findViewById(R.id.commentLayout).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), intent.getComponent().getClassName());
        NewsCommentActivity list = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
        // The list fills asynchronously, so the helper waits up to ten seconds for at least one
        // row before returning it.
        assertTrue(AppRunner.waitFor(() -> list.pullListView.getCount() > 0, 10000));
        return list;
    }

    /** "name: text" of the comment row at the position, scrolled into view. */
    private static String row(ListView list, int position) {
        // setSelection scrolls the row into view, and settling lets the layout catch up. The row's
        // child index is its adapter position minus the first visible position; for example,
        // position 12 with position 9 first visible is child 3.
        list.setSelection(position);
        AppRunner.settle(200);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_content)).getText();
    }

    @Test
    public void articleLoadsItsPageAndShowsCommentCount() {
        Intent intent = NewsFragmentTest.openArticle("春季如何预防感冒");
        assertEquals(NewsWebViewActivity.class.getName(), intent.getComponent().getClassName());
        NewsEntity entity = (NewsEntity) intent.getSerializableExtra("entity");
        NewsWebViewActivity article = open(intent);
        // The view under webView is reached as a platform WebView through getView, so its
        // Robolectric shadow can report the last URL loaded.
        WebView web = (WebView) ((X5WebView) article.findViewById(R.id.webView)).getView();
        assertEquals("https://www.healthportal.example/html/101.html", shadowOf(web).getLastLoadedUrl());
        // At least one comment is required, and the count text must equal the entity's commentsnum
        // rendered as a string.
        assertTrue(entity.getCommentsnum() >= 1);
        assertEquals(entity.getCommentsnum() + "", ((TextView) article.findViewById(R.id.numTextView)).getText().toString());
    }

    @Test
    public void shareOffersTitleAndUrlInTheShareSheet() {
        NewsWebViewActivity article = open(NewsFragmentTest.openArticle("春季如何预防感冒"));
        article.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT. Its text must hold
        // both the title and the page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("春季如何预防感冒"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.healthportal.example/html/101.html"));
    }

    @Test
    public void commentNeedsLoginThenPostsTheText() throws Exception {
        Intent intent = NewsFragmentTest.openArticle("每天喝多少水才合适");
        int before = ((NewsEntity) intent.getSerializableExtra("entity")).getCommentsnum();
        NewsWebViewActivity article = open(intent);
        // Tapping the comment field while signed out starts the login screen instead of opening
        // the input popup.
        article.findViewById(R.id.et_comment).performClick();
        assertEquals(AppLoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        AppRunner.login();
        article.findViewById(R.id.et_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, article.findViewById(R.id.myView).getVisibility());
        View speak = popup.getContentView().findViewById(R.id.speakTextView);
        ((EditText) popup.getContentView().findViewById(R.id.first)).setText("   ");
        speak.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        // any character reaches the server whole: '&', '%' and a line break too
        String text = "喝水&早睡，疲劳减轻了50%\n" + System.nanoTime();
        ((EditText) popup.getContentView().findViewById(R.id.first)).setText(text);
        // A successful send shows the success toast, closes the popup and sets the myView overlay
        // to GONE.
        speak.performClick();
        assertTrue(AppRunner.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, article.findViewById(R.id.myView).getVisibility());

        // the server counts it and lists it, text and name as sent
        assertTrue(((NewsEntity) NewsFragmentTest.openArticle("每天喝多少水才合适").getSerializableExtra("entity")).getCommentsnum() > before);
        // The newest comment comes first, so the one just posted is row 0, shown with the
        // signed-in user's name before the text.
        assertEquals("张明: " + text, row(comments(article).pullListView, 0));
    }

    @Test
    public void commentListShowsTheCommentsAndRefreshesOnPull() throws Exception {
        Intent intent = NewsFragmentTest.openArticle("春季如何预防感冒");
        // count is read from the entity before the list opens, and the list must show exactly that
        // many rows.
        int count = ((NewsEntity) intent.getSerializableExtra("entity")).getCommentsnum();
        NewsCommentActivity comments = comments(open(intent));
        ListView list = comments.pullListView;
        assertEquals("评论", comments.title.getText().toString());
        assertEquals(count, list.getCount());
        assertEquals("张明: 很实用，谢谢分享。", row(list, count - 1)); // the seeded one, oldest, comes last

        // a comment arrives meanwhile; a pull shows it on top and ends with the result
        String text = "收藏了" + System.nanoTime();
        // Publishes a comment straight over HTTP, outside the app, with the text URL-encoded as
        // UTF-8. The open list can only show it after a refresh.
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.healthportal.example/app/publishComment.jspx?articleId=101&userId=13800000001&text="
                + URLEncoder.encode(text, "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        PullToRefreshLayout layout = comments.mRefreshLayout;
        // Each pull is preceded by a pause of over a second, giving the previous pull's end state
        // time to pass.
        AppRunner.settle(1200);
        // a pull-up ends at once (the comments come in one answer), and a pull-down still works after it
        layout.autoLoad();
        // Child 2 of the layout is read as the load footer's status text and child 0 as the
        // refresh header's.
        assertEquals("加载成功", ((TextView) layout.getChildAt(2)).getText().toString());
        AppRunner.settle(1200);
        layout.autoRefresh();
        assertEquals("正在刷新...", ((TextView) layout.getChildAt(0)).getText().toString());
        // After the refresh the list has exactly one row more than the count read before.
        assertTrue(AppRunner.waitFor(() -> list.getCount() == count + 1, 10000));
        assertTrue(AppRunner.waitFor(() -> "刷新成功".equals(((TextView) layout.getChildAt(0)).getText().toString()), 3000));
        assertEquals("张明: " + text, row(list, 0));

        // a pull the server fails ends as failed too
        AppRunner.settle(1200);
        // The refresh runs inside LabelActivityTest.answeredBy with status 500 and an empty body,
        // and the header must end on the failure text.
        LabelActivityTest.answeredBy(500, "", () -> {
            layout.autoRefresh();
            assertTrue(AppRunner.waitFor(() -> "刷新失败".equals(((TextView) layout.getChildAt(0)).getText().toString()), 3000));
        });
    }
}
