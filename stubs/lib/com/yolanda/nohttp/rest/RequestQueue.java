// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: CallServer keeps one queue
// and calls add(0, request, new HttpResponseListener<T>(...)); the listener touches views, toasts and
// dialogs, so every callback arrives on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.HttpErrors;
import com.yolanda.nohttp.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests one after another on its own worker thread over HttpURLConnection.
 */
public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NoHttp-RequestQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Queues request; listener hears onStart, then onSucceed or onFailed, then onFinish. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                execute(what, request, listener);
            }
        });
    }

    private <T> void execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        final String url = request.getUrl();
        long startMillis = System.currentTimeMillis();
        int responseCode = -1;
        Response<T> response = null;
        Exception error = null;
        try {
            String query = encodeParams(request.getParams());
            Logger.d(request.getMethod() + " " + url + " " + (request.getDefineBody() != null ? request.getDefineBody() : query));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(request.getConnectTimeout());
            // Reads use the connect timeout as well, so setConnectTimeout also bounds how long a
            // stalled reply waits; NoHttp keeps a separate read timeout, set through
            // setReadTimeout.
            conn.setReadTimeout(request.getConnectTimeout());
            conn.setRequestMethod(request.getMethod().name());
            byte[] body;
            if (request.getDefineBody() != null) {
                body = request.getDefineBody().getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", request.getDefineContentType());
            } else {
                body = query.getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            responseCode = conn.getResponseCode();
            InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = readAll(in);
            Headers headers = new Headers(conn.getHeaderFields());
            conn.disconnect();
            Logger.d(responseCode + " " + url + " " + new String(bytes, "UTF-8"));
            if (responseCode >= 400) {
                error = HttpErrors.forStatus(responseCode, url);
            } else {
                request.setResponseHeaders(headers);
                T result = request.parseResponse(bytes);
                response = new Response<>(url, responseCode, result, System.currentTimeMillis() - startMillis);
            }
        } catch (IOException e) {
            error = HttpErrors.forIOException(e);
        } catch (Exception e) {
            error = HttpErrors.withMessage(e);
        }
        final int code = responseCode;
        final long networkMillis = System.currentTimeMillis() - startMillis;
        final Response<T> succeeded = response;
        final Exception failed = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    if (failed == null) {
                        listener.onSucceed(what, succeeded);
                    } else {
                        listener.onFailed(what, url, null, failed, code, networkMillis);
                    }
                }
                listener.onFinish(what);
            }
        });
    }

    private static String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
