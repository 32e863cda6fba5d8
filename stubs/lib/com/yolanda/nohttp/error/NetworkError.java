// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: HttpResponseListener tells
// the failure kinds apart with instanceof and passes getMessage() on, so the message is never null.
package com.yolanda.nohttp.error;

/**
 * Failure reported for a connection that could not be made or broke off.
 */
public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
