// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: request.add(HashMap or
// null), add(key, value), setConnectTimeout(ms) (also after the request was queued), cancel(true)
// from the loading dialog, and MyJsonRequest's raw JSON body with its own parseResponse.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: its form parameters or raw body, and how its reply body becomes a T.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String defineBody;
    private String defineContentType;
    private volatile int connectTimeout = 10000;
    private volatile boolean canceled;
    private Headers responseHeaders;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds every entry as a form parameter; null adds nothing. */
    public void add(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    /** Connect and read timeout in milliseconds, read when the request runs. */
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    /** A canceled request is not sent if it has not started, and its result is not delivered. */
    public void cancel(boolean cancel) {
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Sends body as the whole request body with the given Content-Type, instead of form parameters. */
    public void setDefineRequestBody(String body, String contentType) {
        defineBody = body;
        defineContentType = contentType;
    }

    /** Turns the reply body into the result; a thrown exception is reported through onFailed. */
    public abstract T parseResponse(byte[] body) throws Exception;

    /** The headers of the reply, set before parseResponse is called. */
    protected Headers getResponseHeaders() {
        return responseHeaders;
    }

    String getUrl() {
        return url;
    }

    RequestMethod getMethod() {
        return method;
    }

    Map<String, String> getParams() {
        return params;
    }

    String getDefineBody() {
        return defineBody;
    }

    String getDefineContentType() {
        return defineContentType;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    void setResponseHeaders(Headers headers) {
        responseHeaders = headers;
    }
}
