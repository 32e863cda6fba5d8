// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: implemented anonymously in
// DownloadPdfClass and MyTestActivity; DownloadQueue calls it on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/**
 * Callbacks of one download: onStart, onProgress (0..100), then onFinish, or onDownloadError.
 */
public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume       true when an earlier partial download is continued
     * @param rangeSize      bytes already there from that earlier download
     * @param allCount       size of the whole file, 0 when the server does not say
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * @param progress  percent done, 0..100
     * @param fileCount size of the whole file, 0 when the server does not say
     */
    void onProgress(int what, int progress, long fileCount);

    /** @param filePath absolute path of the saved file */
    void onFinish(int what, String filePath);

    void onCancel(int what);
}
