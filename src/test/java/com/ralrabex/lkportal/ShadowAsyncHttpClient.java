package com.ralrabex.lkportal;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for loopj 1.4.4 (instrumented through robolectric.properties), for every AsyncHttpClient of the app:
 * - its answer handler is reached only through a WeakReference once the request is done, so the JVM may collect it
 *   before the paused main looper runs and the answer is lost: the last handlers are kept reachable here;
 * - all requests of one client share one HttpContext, and Apache HttpClient 4.5 reads the request's connection from it
 *   (RequestProxyAuthentication): two requests at once may take each other's, already released, connection and fail
 *   with "Connection has been shut down". Each request gets its own context here, backed by the client's.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {

    private static final List<ResponseHandlerInterface> KEPT = new ArrayList<>();

    @RealObject
    private AsyncHttpClient client;

    @Implementation
    protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        synchronized (KEPT) {
            KEPT.add(responseHandler);
            if (KEPT.size() > 100) {
                KEPT.remove(0);
            }
        }
        return reflector(Sender.class, client).sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                contentType, responseHandler, context);
    }

    @ForType(AsyncHttpClient.class)
    interface Sender {
        @Direct
        RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                  String contentType, ResponseHandlerInterface responseHandler, Context context);
    }
}
