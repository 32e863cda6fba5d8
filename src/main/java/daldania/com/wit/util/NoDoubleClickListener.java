/*
 * Click listener that disables the clicked view and re-enables it MIN_CLICK_DELAY_TIME ms later.
 * The re-enable is posted to a main-looper Handler shared by all instances, so a subclass that
 * calls super.onClick(v) blocks repeat taps on that view for one second.
 */
package daldania.com.wit.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 防止连续点击：子类先调用 super.onClick(v)，被点的控件在一小段时间内不可再点。
 */
public class NoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(final View v) {
        v.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs even if the view was disabled by other code in the meantime, turning it
                // back on.
                v.setEnabled(true);
            }
        }, MIN_CLICK_DELAY_TIME);
    }
}
