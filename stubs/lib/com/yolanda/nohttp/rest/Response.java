// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: response.get() gives the
// String or JSONObject result, and the response itself is concatenated into log lines.
package com.yolanda.nohttp.rest;

/**
 * The outcome of a successful request.
 */
public class Response<T> {
    private final String url;
    private final int responseCode;
    private final T result;
    private final long networkMillis;

    Response(String url, int responseCode, T result, long networkMillis) {
        this.url = url;
        this.responseCode = responseCode;
        this.result = result;
        this.networkMillis = networkMillis;
    }

    /** The parsed body. */
    public T get() {
        return result;
    }

    @Override
    public String toString() {
        return "Response{url=" + url + ", code=" + responseCode + ", time=" + networkMillis + "ms, result=" + result + "}";
    }
}
