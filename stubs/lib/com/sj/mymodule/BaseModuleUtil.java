// Stand-in for the remote switch module (com.sj.mymodule), written from this app's calls:
// BaseModuleUtil.init(this, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_KEY_2") in MyAppliCation and
// BaseModuleUtil.startActivity(this, new BaseModuleUtil.ImpStartLister(){ start() }) in
// WelcomeActivity. The remote service cannot be had, so the app's own start() is always taken.
package com.sj.mymodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaseModuleUtil {
    private static Context context;
    private static String appId;
    private static String appKey;
    private static String appKey2;

    /** Keeps the application context and the keys; call once in Application.onCreate. */
    public static void init(Context appContext, String id, String key, String key2) {
        context = appContext;
        appId = id;
        appKey = key;
        appKey2 = key2;
    }

    /** Hands straight on to lister.start(), once, on the main thread. */
    public static void startActivity(Activity activity, final ImpStartLister lister) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lister.start();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lister.start();
                }
            });
        }
    }

    /** The app's own way forward from the splash screen. */
    public interface ImpStartLister {
        void start();
    }
}
