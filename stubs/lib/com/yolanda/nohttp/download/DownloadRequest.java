// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls:
// NoHttp.createDownloadRequest(url, folder, fileName, true, true) then setConnectTimeout(50000), in
// DownloadPdfClass and MyTestActivity.
package com.yolanda.nohttp.download;

/**
 * Where to fetch a file from and where to save it.
 */
public class DownloadRequest {
    final String url;
    final String fileFolder;
    final String fileName;
    final boolean isRange;
    volatile int connectTimeout = 10000;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
    }

    /** Connect and read timeout in milliseconds. */
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }
}
