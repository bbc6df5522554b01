/*
 * Runs HttpClientUploadTask against a JDK HttpServer on a free loopback port. Each context records
 * the request body and answers with a fixed status and JSON body. The task reports through a
 * Message to a main-looper Handler, which run() collects by idling the looper. The checks cover
 * SUCESS with the data field, ERROR with the error text when the state differs from 200, and FAIL
 * on an HTTP 502 and when nothing listens.
 */
package com.ralrabex.lkportal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

/** Against a small server of the test's own, which answers in the form the task reads. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientUploadTaskTest {

    /**
     * Body of the latest request; every context overwrites it.
     */
    private String body;
    private Message got;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handled Message is recycled once handleMessage returns, so a copy is kept.
            got = Message.obtain(msg);
        }
    };

    /**
     * The task runs on the calling thread; idling the main looper then delivers its Message.
     * Returns null if no Message was sent.
     */
    private Message run(HttpClientUploadTask task) {
        got = null;
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void reportsSucessErrorAndFail() throws Exception {
        // Port 0 lets the system choose a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each row is path, HTTP status and body; /down answers state 200 inside a 502 response.
        String[][] answers = {{"/ok", "200", "{\"state\":200,\"data\":\"stored-42\"}"},
                {"/refused", "200", "{\"state\":403,\"error\":\"no right\"}"}, {"/down", "502", "{\"state\":200}"}};
        for (String[] a : answers) {
            server.createContext(a[0], ex -> {
                // ISO-8859-1 maps every byte to one char, so the multipart body, file bytes
                // included, can be searched as text.
                body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                byte[] out = a[2].getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(Integer.parseInt(a[1]), out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "u1001");
        File img = File.createTempFile("upload", ".png");
        Files.write(img.toPath(), "PNGDATA-1".getBytes(StandardCharsets.ISO_8859_1));
        try {
            // With one file, the body must carry a part named img0 with the file's name and
            // contents, beside the userid field.
            Message m = run(new HttpClientUploadTask(base + "/ok", handler, Collections.singletonList(img.getPath()), params));
            assertEquals(HttpClientUploadTask.HttpClientUploadResponse.SUCESS, m.what);
            assertEquals("stored-42", m.obj);
            assertTrue(body, body.contains("name=\"img0\"; filename=\"" + img.getName() + "\"") && body.contains("PNGDATA-1"));
            assertTrue(body, body.contains("name=\"userid\"") && body.contains("u1001"));

            // Built without a file list, so no img0 part is sent.
            m = run(new HttpClientUploadTask(base + "/refused", handler, params));
            assertEquals(HttpClientUploadTask.HttpClientUploadResponse.ERROR, m.what);
            assertEquals("no right", m.obj);
            assertFalse(body, body.contains("img0"));

            m = run(new HttpClientUploadTask(base + "/down", handler, params));
            assertEquals(HttpClientUploadTask.HttpClientUploadResponse.FAIL, m.what);
            // FAIL carries no object, even though the 502 body holds state 200.
            assertEquals(null, m.obj);
        } finally {
            server.stop(0);
            img.delete();
        }
        // nothing listens any more: the exception also reports FAIL
        Message m = run(new HttpClientUploadTask(base + "/ok", handler, params));
        assertEquals(HttpClientUploadTask.HttpClientUploadResponse.FAIL, m.what);
    }
}
