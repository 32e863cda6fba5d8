/*
 * Tints the status bar on Android 5.0 and above and does nothing on older versions. setColor
 * darkens the given color by statusBarAlpha through calculateStatusColor and sets the result on
 * the activity's window.
 */
package daldania.com.wit.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {
    /**
     * 设置状态栏颜色。statusBarAlpha 为 0–255 的遮罩透明度，0 即原色。
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent-status flag has to be cleared, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // set, for setStatusBarColor to take effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        }
    }

    /**
     * 按 alpha 把颜色调暗。
     */
    private static int calculateStatusColor(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and rounded. For alpha 112 and red 200, a is
        // about 0.561 and red becomes (int)(112.16 + 0.5) = 112. The input's alpha is dropped, so
        // Color.rgb returns an opaque color.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }
}
