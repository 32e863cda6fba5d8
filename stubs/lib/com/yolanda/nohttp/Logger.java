// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: MyAppliCation calls
// Logger.setDebug(true) and Logger.setTag("NoHttpSample"); the queues log through d().
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    /** Logs msg when debugging is on. */
    public static void d(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
