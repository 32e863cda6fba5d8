// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls:
// CallServer.getDownloadInstance().add(0, downloadRequest, downloadListener); the listeners show a
// dialog or a notification, so every callback arrives on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.HttpErrors;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs downloads one after another on its own worker thread, each a GET into a file.
 */
public class DownloadQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NoHttp-DownloadQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, listener);
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) {
        File folder = new File(request.fileFolder);
        final File target = new File(folder, request.fileName);
        // The bytes go to a side file first, so a broken-off download never looks like a finished one.
        File part = new File(folder, request.fileName + ".part");
        try {
            folder.mkdirs();
            // The old file is deleted whatever isDeleteOld was given, because this stub's
            // DownloadRequest ignores that flag; in NoHttp, isDeleteOld false with the file
            // already there ends the download at once with onFinish for that file.
            if (target.exists()) {
                target.delete();
            }
            long rangeSize = request.isRange && part.exists() ? part.length() : 0;
            Logger.d("GET " + request.url + " -> " + target + (rangeSize > 0 ? " from byte " + rangeSize : ""));
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(request.connectTimeout);
            // Reads use the connect timeout as well, so setConnectTimeout(50000) also bounds how
            // long a stalled read waits; NoHttp keeps a separate read timeout, set through
            // setReadTimeout.
            conn.setReadTimeout(request.connectTimeout);
            if (rangeSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + rangeSize + "-");
            }
            int responseCode = conn.getResponseCode();
            if (responseCode >= 400) {
                conn.disconnect();
                postError(what, listener, HttpErrors.forStatus(responseCode, request.url));
                return;
            }
            // Only a 206 reply continues the side file; any other reply starts it anew.
            final boolean isResume = rangeSize > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL;
            final long startSize = isResume ? rangeSize : 0;
            long length = conn.getContentLengthLong();
            final long allCount = length > 0 ? startSize + length : 0;
            final Headers headers = new Headers(conn.getHeaderFields());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, startSize, headers, allCount);
                }
            });
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part, isResume);
            byte[] buffer = new byte[8192];
            long done = startSize;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                if (progress != lastProgress && progress < 100) {
                    lastProgress = progress;
                    postProgress(what, listener, progress, allCount);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            if (!part.renameTo(target)) {
                throw new IOException("Cannot save " + target);
            }
            postProgress(what, listener, 100, allCount);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
        } catch (IOException e) {
            postError(what, listener, HttpErrors.forIOException(e));
        } catch (Exception e) {
            postError(what, listener, HttpErrors.withMessage(e));
        }
    }

    private void postProgress(final int what, final DownloadListener listener, final int progress, final long allCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(what, progress, allCount);
            }
        });
    }

    private void postError(final int what, final DownloadListener listener, final Exception exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError(what, exception);
            }
        });
    }
}
