package com.ralrabex.lkportal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrabex.lkportal.activity.AppLoginActivity;
import com.ralrabex.lkportal.app.MyApplication;
import com.ralrabex.lkportal.view.mywebview.X5WebView;

import com.ralrabex.lkportal.activity.MainActivity;
import com.ralrabex.lkportal.fragment.ArchivesFragment;
import com.ralrabex.lkportal.fragment.BaseArchivesFragment;
import com.ralrabex.lkportal.fragment.DynamicArchivesFragment;
import com.ralrabex.lkportal.fragment.DynamicArchivesItemFragment;
import com.ralrabex.lkportal.fragment.MeFragment;
import com.ralrabex.lkportal.fragment.NewsFragment;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Plays the host's part for the launcher and the tests: runs the main looper while the stub server answers. */
public final class AppRunner {

    /** The seeded user of stubs/server, as the sign-in page hands it to callPay. */
    public static final String USER_JSON = "{\"ARCHIVEUERID\":\"u1001\",\"USERNAME\":\"张明\",\"TELEPHONE\":\"13800000001\"}";
    public static final String LOGIN_URL = "https://record.healthportal.example/portal/caslogin";

    private AppRunner() {
    }

    /** Runs the main looper (and the delayed posts) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the screen settle: background answers arrive and their delayed updates run. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** The texts of the TextViews shown under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Builds MainActivity as a new start of the app finds it: the screens keep their fragments and the archives' current tab in
     * static fields, which outlive a test in Robolectric's shared class loader, so they are set back to their start values.
     */
    public static ActivityController<MainActivity> mainActivity() {
        ReflectionHelpers.setStaticField(ArchivesFragment.class, "current", 0);
        for (String field : new String[]{"fragment", "fragment3Left", "fragment3Right"}) {
            ReflectionHelpers.setStaticField(ArchivesFragment.class, field, null);
        }
        for (Class<?> screen : new Class<?>[]{BaseArchivesFragment.class, DynamicArchivesFragment.class,
                DynamicArchivesItemFragment.class, NewsFragment.class, MeFragment.class}) {
            ReflectionHelpers.setStaticField(screen, "fragment", null);
        }
        return Robolectric.buildActivity(MainActivity.class);
    }

    /** Signs the seeded user in through AppLoginActivity, as the app does; returns the finished login screen. */
    public static AppLoginActivity login() throws Exception {
        AppLoginActivity activity = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        signIn(activity, true);
        waitFor(activity::isFinishing, 3000);
        return activity;
    }

    /** Plays the sign-in page: CASTGC set for the login URL, then the page calls the JS interface. */
    public static void signIn(AppLoginActivity activity, boolean withCastgc) throws Exception {
        if (withCastgc) {
            MyApplication.cookieManager.setAcceptCookie(true);
            MyApplication.cookieManager.setCookie(LOGIN_URL, "CASTGC=TGT-u1001-stub");
        }
        X5WebView webView = activity.findViewById(R.id.webView);
        Object js = shadowOf((WebView) webView.getView()).getJavascriptInterface("PINGPP_ANDROID_SDK");
        java.lang.reflect.Method callPay = js.getClass().getMethod("callPay", String.class);
        callPay.setAccessible(true);
        callPay.invoke(js, USER_JSON);
    }

    /** An HTTPS server of the test's own on a free port of 127.0.0.1, with the stub server's key, which the JVM trusts. */
    public static HttpsServer httpsServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    /** A proxy of the test's own on 127.0.0.1 that tunnels every CONNECT to the given server, whichever host it names. */
    public static ServerSocket tunnel(HttpsServer server) throws IOException {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket in = proxy.accept(), out = new Socket("127.0.0.1", server.getAddress().getPort());
                    new Scanner(in.getInputStream()).useDelimiter("\r\n\r\n").next();
                    in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    pipe(in, out);
                    pipe(out, in);
                } catch (IOException closed) {
                }
            }
        }).start();
        return proxy;
    }

    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (Socket a = from; Socket b = to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException closed) {
            }
        }).start();
    }
}
