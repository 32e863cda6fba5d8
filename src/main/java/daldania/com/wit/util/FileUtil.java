/*
 * Static helpers for local files. getFileName takes a file name from a URL, and getFileIntent
 * builds an ACTION_VIEW intent for a path and MIME type.
 */
package daldania.com.wit.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {
    /**
     * 取地址最后一个 "/" 之后、"?" 之前的部分作为文件名。
     */
    public static String getFileName(String url) {
        // The query is cut off first: "a/b.pdf?x=1/2" becomes "a/b.pdf" and then "b.pdf". Input
        // ending in "/" gives "", and input without "/" is returned whole.
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 用其他应用打开本地文件的 Intent。
     */
    public static Intent getFileIntent(String filePath, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the intent from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        return intent;
    }
}
