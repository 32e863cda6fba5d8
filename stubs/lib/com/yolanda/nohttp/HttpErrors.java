// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: not a class the app uses;
// both queues of this stand-in turn connection failures into the error kinds that
// HttpResponseListener tells apart.
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HttpErrors {

    /** The error for an HTTP status of 400 or more. */
    public static Exception forStatus(int responseCode, String url) {
        return new ServerError("Server error " + responseCode + ": " + url);
    }

    /** The error kind for a failed connection, always with a non-null message. */
    public static Exception forIOException(IOException e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        if (e instanceof SocketTimeoutException) {
            return new TimeoutError(message);
        } else if (e instanceof UnknownHostException) {
            return new UnKnownHostError(message);
        } else if (e instanceof MalformedURLException) {
            return new URLError(message);
        }
        return new NetworkError(message);
    }

    /** e itself, or e wrapped so that getMessage() is not null. */
    public static Exception withMessage(Exception e) {
        return e.getMessage() != null ? e : new Exception(e.toString(), e);
    }
}
