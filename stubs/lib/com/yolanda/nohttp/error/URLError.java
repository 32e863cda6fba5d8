// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: HttpResponseListener tells
// the failure kinds apart with instanceof and passes getMessage() on, so the message is never null.
package com.yolanda.nohttp.error;

/**
 * Failure reported for a MalformedURLException.
 */
public class URLError extends Exception {

    public URLError(String message) {
        super(message);
    }
}
