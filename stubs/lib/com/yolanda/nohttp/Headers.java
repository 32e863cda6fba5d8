// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: the type of the response
// headers handed to DownloadListener.onStart; the string request reads the charset from it.
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

/**
 * The header fields of a response, as HttpURLConnection reports them.
 */
public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    /** The Content-Type value, or null when the response has none. */
    public String getContentType() {
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
