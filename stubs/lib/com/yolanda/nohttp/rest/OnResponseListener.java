// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: implemented by
// http/HttpResponseListener; RequestQueue calls it on the main thread.
package com.yolanda.nohttp.rest;

/**
 * Callbacks of one request, in the order onStart, then onSucceed or onFailed, then onFinish.
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
