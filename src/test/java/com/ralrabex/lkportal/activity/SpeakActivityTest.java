/*
 * Drives the screen for writing an archive post. openSpeak signs in and reaches SpeakActivity from
 * the Archives tab. Helpers play the screens it starts for a result and hand their results back
 * through answer. The tests cover picking and deleting photos, choosing a kind and a label, and
 * refusing empty text or a missing kind. The last test publishes once against a local HTTPS server
 * reached through a local tunnel proxy, which fails. It then publishes again against the app's
 * server and finds the post both there and in the archive list. main keeps the activity openSpeak
 * built so a test can read its window after publishing.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.Urls;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SpeakActivityTest {

    /**
     * Gives each test a fresh folder for the PNG files that pick writes; JUnit deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity main;

    /** Signs in, then Archives tab → speak button, as in a fresh process (the archive fragments are static singletons). */
    private SpeakActivity openSpeak() throws Exception {
        AppRunner.login();
        main = AppRunner.mainActivity().setup().get();
        main.findViewById(R.id.widget_menu_home3).performClick();
        // The speak button appears only once the archives fragment's view is in place, so the wait
        // checks that it is both found and shown.
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.speakButton) != null
                && main.findViewById(R.id.speakButton).isShown(), 3000));
        main.findViewById(R.id.speakButton).performClick();
        return Robolectric.buildActivity(SpeakActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Hands speak the result the screen it started finished with. */
    private static void answer(SpeakActivity speak, Intent request, Activity done) {
        // Only a finishing screen has its final result, so finishing is asserted first. Its result
        // code and intent are then delivered to speak for the original request.
        assertTrue(done.isFinishing());
        shadowOf(speak).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static void chooseKind(SpeakActivity speak, String name) {
        speak.findViewById(R.id.lin_category).performClick();
        // The category screen is built from the exact intent speak started for a result, so
        // receiveResult can match the answer to speak's request.
        Intent request = shadowOf(speak).getNextStartedActivityForResult().intent;
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, request).setup().get();
        RecyclerView rv = category.findViewById(R.id.recycler_view);
        // A one-element array lets the lambda store the matching row, since locals captured by a
        // lambda must be effectively final.
        View[] row = new View[1];
        assertTrue(AppRunner.waitFor(() -> {
            // Only rows that are laid out are children of the RecyclerView, and the loop keeps the
            // last child whose name matches.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                    row[0] = rv.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 3000));
        row[0].performClick();
        answer(speak, request, category);
        assertEquals(name, ((TextView) speak.findViewById(R.id.tv_category)).getText().toString());
    }

    private static String newLabel() throws Exception {
        String name = "标签" + System.nanoTime();
        // Creates the label on the server for user u1001, with the name URL-encoded as UTF-8, so
        // the chooser's list can contain it.
        post(Urls.getAddOrUpdateLabelsUrl(), "userid=u1001&tag_name=" + URLEncoder.encode(name, "UTF-8"));
        return name;
    }

    private static void chooseLabel(SpeakActivity speak, String name) {
        speak.findViewById(R.id.lin_lable).performClick();
        Intent request = shadowOf(speak).getNextStartedActivityForResult().intent;
        ChooseTagsActivity choose = Robolectric.buildActivity(ChooseTagsActivity.class, request).setup().get();
        ListView list = choose.findViewById(R.id.listView);
        assertTrue(AppRunner.waitFor(() -> positionOf(list, name) >= 0, 3000));
        int pos = positionOf(list, name);
        // The new label starts unchecked. Clicking it checks it, and confirm returns the choice to
        // speak.
        assertFalse(list.isItemChecked(pos));
        // performItemClick takes the row view, position and id. The adapter builds the view here,
        // and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        choose.findViewById(R.id.confirmButton).performClick();
        answer(speak, request, choose);
        assertEquals(name, ((TextView) speak.findViewById(R.id.tv_lable)).getText().toString());
    }

    private static int positionOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals, so they must be the label strings themselves. -1
            // means the label is not listed yet.
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Picks real PNG files of these sizes through the grid's add slot and the album. */
    private void pick(SpeakActivity speak, int... sizes) throws Exception {
        RecyclerView grid = speak.findViewById(R.id.recycler_view);
        // The last grid cell is the add slot, so before - 1 is its position; with no photos the
        // grid holds only that slot.
        int before = grid.getAdapter().getItemCount();
        assertTrue(AppRunner.waitFor(() -> grid.findViewHolderForAdapterPosition(before - 1) != null, 2000));
        grid.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.iv_local).performClick();
        Intent request = shadowOf(speak).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        ClipData clip = null;
        // Each size becomes a w by 10 RGB PNG in the temp folder. The first file creates the
        // ClipData and the others are added as further items, giving a multi-item result.
        for (int w : sizes) {
            File f = tmp.newFile();
            ImageIO.write(new BufferedImage(w, 10, BufferedImage.TYPE_INT_RGB), "png", f);
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(f));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(speak).receiveResult(request, Activity.RESULT_OK, data);
        // The grid grows by one cell per picked image, with the add slot staying last.
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getItemCount() == before + sizes.length, 3000));
    }

    private static int thumbWidth(RecyclerView grid, int position) {
        ImageView thumb = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_local);
        return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Writing to the output stream makes the request a POST. The \A delimiter matches only at the
     * start of input, so next returns the whole reply body.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void photosArePickedShownAndDeleted() throws Exception {
        SpeakActivity speak = openSpeak();
        RecyclerView grid = speak.findViewById(R.id.recycler_view);
        // The grid starts with only the add slot. Picking widths 40 and 20 makes cells 0 and 1
        // photos and cell 2 the slot, and since every height is 10 the widths tell the photos
        // apart.
        assertEquals(1, grid.getAdapter().getItemCount());
        pick(speak, 40, 20);
        assertTrue(AppRunner.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null, 2000));
        assertEquals(40, thumbWidth(grid, 0));
        // The add slot has no delete icon. Deleting cell 0 moves the 20-wide photo into position
        // 0.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getItemCount() == 2
                && grid.findViewHolderForAdapterPosition(0) != null, 2000));
        assertEquals(20, thumbWidth(grid, 0));
    }

    @Test
    public void kindIsChosenFromTheList() throws Exception {
        chooseKind(openSpeak(), "就诊记录");
    }

    @Test
    public void labelChoiceIsRememberedUntilBackAndListReloadsAfterManaging() throws Exception {
        String name = newLabel();
        SpeakActivity speak = openSpeak();
        chooseLabel(speak, name);
        // Reopening the chooser with the same request must show the earlier pick still checked.
        speak.findViewById(R.id.lin_lable).performClick();
        Intent request = shadowOf(speak).getNextStartedActivityForResult().intent;
        ChooseTagsActivity again = Robolectric.buildActivity(ChooseTagsActivity.class, request).setup().get();
        ListView list = again.findViewById(R.id.listView);
        assertTrue(AppRunner.waitFor(() -> positionOf(list, name) >= 0, 3000));
        assertTrue(list.isItemChecked(positionOf(list, name)));
        // Managing starts LabelActivity for a result. A label created meanwhile must appear once a
        // canceled result comes back, with the earlier check kept and the new label unchecked.
        again.findViewById(R.id.manageButton).performClick();
        Intent manage = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(LabelActivity.class.getName(), manage.getComponent().getClassName());
        String added = newLabel();
        shadowOf(again).receiveResult(manage, Activity.RESULT_CANCELED, null);
        assertTrue(AppRunner.waitFor(() -> positionOf(list, added) >= 0, 3000));
        assertTrue(list.isItemChecked(positionOf(list, name)) && !list.isItemChecked(positionOf(list, added)));

        // Leaving speak with back clears the remembered choice, so a fresh chooser built from the
        // same request shows the label unchecked.
        speak.findViewById(R.id.backImageButton).performClick();
        assertTrue(speak.isFinishing());
        ListView cleared = Robolectric.buildActivity(ChooseTagsActivity.class, request).setup().get().findViewById(R.id.listView);
        assertTrue(AppRunner.waitFor(() -> positionOf(cleared, name) >= 0, 3000));
        assertFalse(cleared.isItemChecked(positionOf(cleared, name)));
    }

    @Test
    public void emptyTextOrNoKindIsRefused() throws Exception {
        SpeakActivity speak = openSpeak();
        TextView edit = speak.findViewById(R.id.addLabelEdit);
        // Whitespace-only text is refused before the kind is checked. Idling the main looper runs
        // pending work between the two taps.
        edit.setText("   ");
        speak.findViewById(R.id.speakButton).performClick();
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        edit.setText("今天 血压正常");
        speak.findViewById(R.id.speakButton).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen.
        assertFalse(speak.isFinishing());
    }

    /** A server error keeps the screen and its input; publishing again sends it all and the list shows it. */
    @Test
    public void failedPublishKeepsInputAndRetryReachesServerAndList() throws Exception {
        // The picked photo, kind, label and stamped text make up the post whose survival across a
        // failed publish is checked.
        String text = "复诊 记录 " + System.nanoTime();
        String label = newLabel();
        SpeakActivity speak = openSpeak();
        pick(speak, 64);
        chooseKind(speak, "体检报告");
        chooseLabel(speak, label);
        ((TextView) speak.findViewById(R.id.addLabelEdit)).setText(text);
        // the first try goes through a proxy of the test's own, whose tunnel ends at a server of the test's own that answers 500
        HttpsServer failing = AppRunner.httpsServer();
        boolean[] asked = new boolean[1];
        // The handler records whether the insert path was requested, drains the body, and answers
        // 500 with no body (length -1).
        failing.createContext("/", ex -> {
            asked[0] |= ex.getRequestURI().getPath().endsWith("dynamic_archives/insertOrUpdate");
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        // AppRunner.tunnel gives a proxy socket whose tunnels end at the failing server. The
        // default ProxySelector is pointed at it so the first publish goes there.
        ServerSocket proxy = AppRunner.tunnel(failing);
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of((InetSocketAddress) proxy.getLocalSocketAddress()));
        try {
            speak.findViewById(R.id.speakButton).performClick();
            AppRunner.settle(3000);
        } finally {
            // The old selector is restored, and the proxy and server are shut down, even if the
            // tap throws. The retry therefore reaches the app's server directly.
            ProxySelector.setDefault(direct);
            proxy.close();
            failing.stop(0);
        }
        // The failing server must have seen the insert request. The screen must still be open with
        // its text, its one photo cell and the add slot, two items in all.
        assertTrue(asked[0] && !speak.isFinishing());
        assertFalse("发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ((TextView) speak.findViewById(R.id.addLabelEdit)).getText().toString());
        assertEquals(2, ((RecyclerView) speak.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        speak.findViewById(R.id.speakButton).performClick();
        // The retry must finish the screen within eight seconds and show the success toast.
        assertTrue(AppRunner.waitFor(speak::isFinishing, 8000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Fetches all of user u1001's posts with dynamictypeid 4 as one page of 10000 and finds
        // the stamped text. at must be above zero because the text sits inside the JSON reply.
        String posts = post(Urls.getArchivesDynamicUrl(), "userid=u1001&pageindex=0&pagesize=10000&dynamictypeid=4");
        int at = posts.indexOf(text);
        assertTrue(posts, at > 0);
        // The post is cut from the last {"USERNAME" before the text up to the closing brace after
        // its "TAGS" key. With one picture, splitting on PICTURE_NAME gives two parts, so the
        // count is 1.
        String post = posts.substring(posts.lastIndexOf("{\"USERNAME\"", at), posts.indexOf("}", posts.indexOf("\"TAGS\"", at)));
        assertEquals(post, 1, post.split("PICTURE_NAME").length - 1);
        // The tags array must hold exactly the chosen label.
        assertTrue(post, post.endsWith("\"TAGS\":[\"" + label + "\"]"));
        // The new post must appear among the visible texts of MainActivity's window.
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(main.getWindow().getDecorView()).contains(text), 8000));
        // no publish leaves its thread behind
        assertTrue(AppRunner.waitFor(() -> !Thread.getAllStackTraces().values().stream()
                .anyMatch(s -> Arrays.toString(s).contains("SpeakActivity$")), 3000));
    }
}
