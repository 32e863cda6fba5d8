// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: HttpResponseListener tells
// the failure kinds apart with instanceof and passes getMessage() on, so the message is never null.
package com.yolanda.nohttp.error;

/**
 * Failure reported for an HTTP status of 400 or more.
 */
public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }
}
