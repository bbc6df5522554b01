package com.ralrabex.lkportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command's host: launches the manifest's launcher activity, lets the first screen load from
 * the stub server, prints the texts shown and saves a screenshot to target/screen.png. Not a test (run by build/start.sh;
 * -Dlogin=true signs the seeded user in first, -Dtab=ID taps a bottom tab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        if (Boolean.getBoolean("login")) {
            AppRunner.login(); // -Dlogin=true: the sign-in page's part, as the user would sign in
        }
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        String tab = System.getProperty("tab"); // e.g. -Dtab=widget_menu_home3: taps that bottom tab
        if (tab != null) {
            AppRunner.settle(1000);
            activity.findViewById(activity.getResources().getIdentifier(tab, "id", activity.getPackageName())).performClick();
        }
        AppRunner.settle(Long.getLong("settle", 4000));
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + main.getSimpleName() + " shows:");
        for (String text : AppRunner.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }
}
