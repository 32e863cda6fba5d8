// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: NoHttp.init(this) in
// MyAppliCation, createStringRequest / createJsonObjectRequest(url, RequestMethod.POST) for the API
// calls, createDownloadRequest(url, folder, fileName, true, true) for PDFs and the APK, and the two
// queues that CallServer keeps (newRequestQueue, newDownloadQueue).
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONObject;

public class NoHttp {
    /** Called once before any request; the queues need nothing from the context. */
    public static void init(Context appContext) {
    }

    /** A request whose body is decoded as text: the Content-Type charset, else UTF-8. */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            public String parseResponse(byte[] body) throws Exception {
                return new String(body, charsetOf(getResponseHeaders()));
            }
        };
    }

    /** A request whose body is parsed as one JSON object. */
    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            public JSONObject parseResponse(byte[] body) throws Exception {
                return new JSONObject(new String(body, charsetOf(getResponseHeaders())));
            }
        };
    }

    /**
     * A download of url into fileFolder/fileName. isRange resumes a broken-off earlier download of the
     * same file; a file that is already there is replaced (both callers pass isDeleteOld true).
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    private static String charsetOf(Headers headers) {
        String contentType = headers == null ? null : headers.getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
