/*
 * Wraps one private SharedPreferences file chosen by name at construction. write saves a whole
 * ContentValues batch through a single editor, and the getters read values back with defaults.
 */
package daldania.com.wit.bean;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 的简单封装，子类用自己的文件名。
 */
public class BasePreferences {
    protected SharedPreferences preferenses;

    public BasePreferences(Context context, String name) {
        preferenses = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 保存一组值：Boolean 按布尔保存，其余按字符串保存。
     */
    public void write(ContentValues values) {
        SharedPreferences.Editor editor = preferenses.edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                // Null becomes an empty string and numbers become their text; Integer 5 is stored
                // as "5" and must be read back with getString.
                editor.putString(entry.getKey(), value == null ? "" : value.toString());
            }
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after write already sees the new values.
        editor.apply();
    }

    /**
     * 没有保存过时返回空串。
     */
    public String getString(String key) {
        return preferenses.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferenses.getBoolean(key, defValue);
    }
}
