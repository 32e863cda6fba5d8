// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: HttpResponseListener tells
// the failure kinds apart with instanceof and passes getMessage() on, so the message is never null.
package com.yolanda.nohttp.error;

/**
 * Failure reported for a SocketTimeoutException.
 */
public class TimeoutError extends Exception {

    public TimeoutError(String message) {
        super(message);
    }
}
