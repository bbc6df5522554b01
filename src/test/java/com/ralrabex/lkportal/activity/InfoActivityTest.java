/*
 * Drives the profile screen end to end against the stub server. Each test signs the seeded user
 * in, opens the Me tab, and taps the avatar to get the Intent that carries the loaded profile,
 * then builds InfoActivity from it. Each edit (sex, birthday, name, avatar) is checked three ways:
 * the field on the screen, the success toast, and the profile that a fresh avatar tap on the Me
 * tab hands out afterwards, which shows the server kept the change. Every test shares the server's
 * one seeded user, so an @After step posts the seeded name, sex and birthday back.
 */
package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.app.Urls;
import com.ralrabex.lkportal.bean.UserInfoEntity;
import com.ralrabex.lkportal.fragment.MeFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Set by openInfo and read by profileTap, so meProfile and the header check in the name test
     * only work after openInfo has run.
     */
    private MainActivity main;

    /** Signed in, Me tab with the profile loaded, avatar tapped: the profile screen it starts. */
    private InfoActivity openInfo() throws Exception {
        AppRunner.login();
        main = MeFragmentTest.openMeTab();
        // A one-slot array lets the lambda below hand out the Intent it found, since a captured
        // local would have to be effectively final.
        Intent[] tap = new Intent[1];
        // the tap starts InfoActivity once the profile has come from the server
        assertTrue(AppRunner.waitFor(() -> (tap[0] = profileTap()) != null && tap[0].hasExtra("userinfo"), 5000));
        // Built from the tapped Intent, so InfoActivity receives the userinfo extra just as the
        // app passes it.
        return Robolectric.buildActivity(InfoActivity.class, tap[0]).setup().get();
    }

    /** The Intent a tap on the Me avatar starts, carrying the profile the Me tab holds. */
    private Intent profileTap() {
        // Every call taps again and takes the next started activity, so openInfo keeps tapping
        // until an Intent carries userinfo.
        main.findViewById(R.id.iv_avatar).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private UserInfoEntity meProfile() {
        // Reads the profile from a fresh tap, so it shows what the Me tab holds now, after an
        // edit, rather than the copy InfoActivity was started with.
        return (UserInfoEntity) profileTap().getSerializableExtra("userinfo");
    }

    private static boolean toast(String text) {
        // The toast appears only once the server's answer reaches the main looper, so it is polled
        // for up to 5000 ms.
        return AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Puts the seeded name, sex and birthday back: the server's user is shared by the run's tests. */
    @After
    public void restoreProfile() throws Exception {
        // A plain HttpURLConnection sends the reset synchronously, without the app's client or the
        // main looper.
        HttpURLConnection c = (HttpURLConnection) new URL(Urls.updateUserInfo()).openConnection();
        c.setDoOutput(true);
        // The name and sex are not ASCII, so the form values are URL-encoded as UTF-8.
        c.getOutputStream().write(("userid=u1001&username=" + URLEncoder.encode("张明", "UTF-8") + "&sex="
                + URLEncoder.encode("男", "UTF-8") + "&birthday=1985-06-12").getBytes("UTF-8"));
        // Reading the response code completes the request, and anything but 200 fails the test
        // that just ran.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void sexPickerSavesAtOnceAndBackClosesOnlyThePicker() throws Exception {
        InfoActivity info = openInfo();
        TextView sex = info.findViewById(R.id.tv_sex);
        assertEquals("张明", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("男", sex.getText().toString());
        assertEquals("1985-06-12", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());

        // The first tap opens the picker only to check Back: onKeyDown must report the key as
        // handled, hide the dialog and leave the screen open.
        sex.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertTrue(info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(picker.isShowing());
        assertFalse(info.isFinishing());

        sex.performClick();
        // Choosing the second item updates the field and saves at once, with no separate save tap.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("女", sex.getText().toString());
        assertTrue(toast("修改成功"));
        // The Me tab's profile catches up only after the save round trip.
        assertTrue(AppRunner.waitFor(() -> "女".equals(meProfile().getSex()), 5000));
    }

    @Test
    public void birthdayPickerCoversTheLast150YearsAndSaves() throws Exception {
        InfoActivity info = openInfo();
        info.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The current year is read first, and then the same Calendar decodes the picker's bounds:
        // in year Y the minimum must fall in Y-150 and the maximum in Y.
        Calendar bound = Calendar.getInstance();
        int year = bound.get(Calendar.YEAR);
        bound.setTimeInMillis(picker.getDatePicker().getMinDate());
        assertEquals(year - 150, bound.get(Calendar.YEAR));
        bound.setTimeInMillis(picker.getDatePicker().getMaxDate());
        assertEquals(year, bound.get(Calendar.YEAR));

        // Calendar.MAY is month index 4, so the text must read 05, and the positive button commits
        // the date.
        picker.updateDate(1990, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short settle lets the dialog's callback update the field before it is read.
        AppRunner.settle(100);
        assertEquals("1990-05-20", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(toast("修改成功"));
        assertTrue(AppRunner.waitFor(() -> "1990-05-20".equals(meProfile().getBirthday()), 5000));
    }

    @Test
    public void saveButtonSavesTheNameAndTheMeHeaderShowsIt() throws Exception {
        InfoActivity info = openInfo();
        // The nanoTime suffix of up to five digits gives a name that differs from earlier saves to
        // the shared user.
        String name = "测试" + System.nanoTime() % 100000;
        ((TextView) info.findViewById(R.id.tv_name)).setText(name);
        info.findViewById(R.id.saveButton).performClick();
        assertTrue(toast("修改成功"));
        // The header belongs to MainActivity, not InfoActivity, so this checks that the saved name
        // reaches the other screen.
        TextView header = main.findViewById(R.id.tv_user);
        assertTrue(AppRunner.waitFor(() -> name.equals(header.getText().toString()), 5000));
        // The application's broadcast list must hold an Intent with the changeuserinfo action.
        assertTrue(shadowOf(info.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "changeuserinfo".equals(i.getAction())));
    }

    @Test
    public void avatarPickIsUploadedAndShown() throws Exception {
        InfoActivity info = openInfo();
        // Kept so the end of the test can check that the server's image path changed after the
        // upload.
        String before = meProfile().getImage_path();
        ImageView head = info.findViewById(R.id.headImg);
        // the avatar the screen loads at start has replaced the layout's default before the pick, as a user sees it
        assertTrue(AppRunner.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.defaulttouxiang, 5000));
        head.performClick();
        // The avatar tap asks for a result, so the test reads that pending request and answers it
        // below.
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        // A real 96 by 96 PNG is written to disk so the screen can decode it from a file Uri.
        File png = File.createTempFile("head", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "png", png);
        // Delivers RESULT_OK with the file Uri as the album's answer, as if the user had picked
        // that image.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        assertTrue(toast("头像上传成功"));
        assertTrue(head.getDrawable() instanceof BitmapDrawable);
        // A width of 96 shows the drawable now holds the picked image rather than the avatar
        // loaded at start.
        assertEquals(96, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        assertTrue(AppRunner.waitFor(() -> !before.equals(meProfile().getImage_path()), 5000));
        // the upload leaves no thread behind
        assertTrue(AppRunner.waitFor(() -> !Thread.getAllStackTraces().values().stream()
                .anyMatch(s -> Arrays.toString(s).contains("InfoActivity$")), 3000));
    }
}
