// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: HttpResponseListener tells
// the failure kinds apart with instanceof and passes getMessage() on, so the message is never null.
package com.yolanda.nohttp.error;

/**
 * Failure reported for a cache-only lookup that found nothing (this stand-in keeps no cache, so it is never raised).
 */
public class NotFoundCacheError extends Exception {

    public NotFoundCacheError(String message) {
        super(message);
    }
}
