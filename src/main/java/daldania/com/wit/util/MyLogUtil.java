/*
 * Thin wrappers over android.util.Log at info and error level. The one-argument forms use the
 * fixed TAG, and the two-argument forms pass the caller's tag through.
 */
package daldania.com.wit.util;

import android.util.Log;

/**
 * 日志工具，默认标签为 "999"。
 */
public class MyLogUtil {
    private static final String TAG = "999";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
