/*
 * Robolectric tests drive WebviewActivity and ShequWebviewActivity through the WebView client and
 * chrome client their screens install, checking back navigation, the login hand-off, load-error
 * recovery, offline asset answers and the file picker. open builds a screen with a "url" extra and
 * runs it through setup. web unwraps the X5WebView to the platform WebView, whose shadow records
 * loads, history and clients. follow passes a link through the client and adds it to that history.
 * Each test then calls client callbacks directly and reads the shadow's counters or last loaded
 * URL.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * Start page for every screen; followed links are built by appending a query string to it.
     */
    static final String PAGE = "https://mall.portal.example/mobile/index.php";

    /**
     * Builds the screen with an explicit intent that carries the page under the "url" extra, then
     * runs setup (create, start, resume), so the first load is already recorded when it returns.
     */
    static <T extends Activity> T open(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url)).setup().get();
    }

    static WebView web(Activity activity) {
        // The layout holds an X5WebView; its getView result is cast to WebView so Robolectric's
        // shadowOf can read recorded loads, history and the installed clients.
        return (WebView) ((X5WebView) activity.findViewById(R.id.webView)).getView();
    }

    /** A link the page follows: the screen's client takes it, the page enters the WebView's history. */
    static void follow(WebView web, String url) {
        // The assertion requires the screen's client to claim the link by returning true; the
        // entry is then pushed so the WebView's back stack holds the followed page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(web).pushEntryToHistory(url);
    }

    /** Back (button, then system back) goes back one page per followed link, then closes the screen. */
    private void backStepsThroughLinksThenCloses(Class<? extends Activity> screen) {
        Activity activity = open(screen, PAGE);
        WebView web = web(activity);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The start page goes into history by hand so the first goBack can land on it; after the
        // two follows the history is PAGE, a, b.
        shadowOf(web).pushEntryToHistory(PAGE);
        // The nanoTime suffixes keep a and b distinct from each other and from the start page.
        String a = PAGE + "?a=" + System.nanoTime(), b = PAGE + "?b=" + System.nanoTime();
        follow(web, a);
        follow(web, b);
        // The client loads a claimed link itself, so the last loaded URL is the second link.
        assertEquals(b, shadowOf(web).getLastLoadedUrl());

        // The on-screen button and system back follow one rule: step back one entry while the
        // WebView can go back. Trace: b to a by the button, a to PAGE by system back, two goBack
        // calls in all.
        activity.findViewById(R.id.backButton).performClick();
        assertEquals(a, web.getUrl());
        activity.onBackPressed();
        assertEquals(PAGE, web.getUrl());
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With only PAGE left the WebView cannot go back, so this system back finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webviewBackGoesBackPerLinkThenCloses() {
        backStepsThroughLinksThenCloses(WebviewActivity.class);
    }

    @Test
    public void shequSpinnerEndsWithThePageAndBackGoesBackPerLinkThenCloses() {
        // ShequWebviewActivity shows a progress dialog as it opens; it has to close once the
        // client reports the page finished.
        WebView web = web(open(ShequWebviewActivity.class, PAGE));
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        AppRunner.settle(1000);
        assertFalse(spinner.isShowing());
        // A fresh Shequ screen then runs the same back sequence as the plain screen.
        backStepsThroughLinksThenCloses(ShequWebviewActivity.class);
    }

    /** A mall login link opens AppLoginActivity for 1122; signing in there reloads the page. */
    @Test
    public void loginLinkOpensLoginAndReloadsOnSuccess() throws Exception {
        WebviewActivity activity = open(WebviewActivity.class, PAGE);
        WebView web = web(activity);
        // The client consumes a URL whose query is app=member&act=login without loading it, so the
        // last load stays PAGE.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?app=member&act=login"));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The login screen is started for result with request code 1122, which the web screen
        // matches when the result returns.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppLoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(1122, forResult.requestCode);

        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class, forResult.intent).setup().get();
        AppRunner.signIn(login, true);
        assertTrue(AppRunner.waitFor(login::isFinishing, 3000));
        // No reload happens until the result is delivered, so the reload comes from the result
        // handling, not from signing in.
        assertEquals(0, shadowOf(web).getReloadInvocations());
        // Hands the login screen's own result code and data back to the web screen, as the
        // framework would on return; exactly one reload follows.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** A load error blanks the page and shows 提示; 确定 loads the last requested URL again. */
    @Test
    public void errorDialogOkReloadsLastUrl() {
        WebviewActivity activity = open(WebviewActivity.class, PAGE);
        WebView web = web(activity);
        String link = PAGE + "?err=" + System.nanoTime();
        follow(web, link);
        // The client gets the failing link as the URL; it must show a dialog and load empty data
        // over the page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", link);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRunner.visibleTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "网络不好重新加载")));
        assertEquals("", shadowOf(web).getLastLoadData().data);
        // Clearing the shadow's recorded URL means the next check passes only if the OK button
        // itself issues a new load, not because of an earlier load of the same link.
        ReflectionHelpers.setField(shadowOf(web), "lastUrl", null); // forget the loads so far
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle(200);
        // The reload targets the last URL the client saw, the followed link, not PAGE.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
    }

    static WebResourceRequest request(String url) {
        // A dynamic proxy stands for the request: getUrl gives the parsed URL, boolean queries
        // give false, getMethod gives GET and every other method gives null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url)
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : method.getName().equals("getMethod") ? "GET" : null);
    }

    /** A request for a file named in assets/offline_res is answered from the assets, others go to the network. */
    @Test
    public void offlineAssetIsAnswered() throws Exception {
        // A per-run name, so the request can only match the asset this test adds.
        String name = "off" + System.nanoTime() + ".js";
        File apk = File.createTempFile("offline", ".zip");
        apk.deleteOnExit();
        // The zip is laid out with an assets/ folder, so once added as an asset path its entry
        // reads as offline_res/<name> through the app's assets.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/offline_res/" + name));
            zip.write("var offline = 1;".getBytes(StandardCharsets.UTF_8));
        }
        // assets/offline_res is empty in the app: the test adds one file to the app's assets, as a build with it would hold
        RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getPath());

        for (Class<? extends Activity> screen : Arrays.asList(WebviewActivity.class, ShequWebviewActivity.class)) {
            Activity activity = open(screen, PAGE);
            WebView web = web(activity);
            // The request path is /js/<name> while the asset sits under offline_res/, so the match
            // cannot be on the full path; the test relies on the file name alone.
            WebResourceResponse answer = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("https://mall.portal.example/js/" + name));
            // A .js file is answered with the application/x-javascript type and the asset's bytes.
            assertEquals("application/x-javascript", answer.getMimeType());
            assertEquals("var offline = 1;", new String(answer.getData().readAllBytes(), StandardCharsets.UTF_8));
            // A name absent from offline_res gets null, which leaves the request to the WebView's
            // own loading.
            assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("https://mall.portal.example/js/other.js")));
        }
    }

    /** A file input on the page opens the system picker; the picked image goes back to the page as a file Uri. */
    @Test
    public void fileChooserHandsPickedFileToPage() {
        for (Class<? extends Activity> screen : Arrays.asList(WebviewActivity.class, ShequWebviewActivity.class)) {
            // Kept as a controller rather than built through open, so the same activity can be
            // paused and resumed later.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", PAGE)).setup();
            Activity activity = controller.get();
            WebView web = web(activity);
            Uri[] given = new Uri[1];
            // The accept type from the page becomes the type of a GET_CONTENT intent, wrapped in a
            // chooser and started for result.
            shadowOf(web).getWebChromeClient().openFileChooser(uri -> given[0] = uri, "image/*", "");
            ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, forResult.intent.getAction());
            Intent pick = forResult.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());

            Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + System.nanoTime());
            // The cursor answers only the MediaStore DATA column, at index 0, with a fixed path;
            // moveToFirst returning true gives it one row. The screen turns that path into a file
            // Uri for the page.
            shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public int getColumnIndex(String column) { return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1; }
                public String getString(int index) { return "/sdcard/DCIM/photo.jpg"; }
                public void close() {}
            });
            shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(Uri.fromFile(new File("/sdcard/DCIM/photo.jpg")), given[0]);

            // A pick from a provider that gives no cursor: the page gets null once, on resume.
            int[] answers = new int[1];
            // A second pick, this time from a provider for which the resolver has no cursor.
            shadowOf(web).getWebChromeClient().openFileChooser(uri -> answers[0]++, "image/*", "");
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.example.files/document/1")));
            // The counter records every call, so a null sent both at result time and again on
            // resume would fail the check of one.
            controller.pause().resume();
            assertEquals(1, answers[0]);
        }
    }
}
