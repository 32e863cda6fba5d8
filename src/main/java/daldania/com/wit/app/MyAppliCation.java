/*
 * Runs once at process start. It initializes a helper module with app keys and keeps the
 * application context in a static field for code that has no Context of its own. It then registers
 * a receiver for connectivity changes and sets up the NoHttp library with debug logging under a
 * fixed tag. Code reading appContext depends on this onCreate having run first.
 */
package daldania.com.wit.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sj.mymodule.BaseModuleUtil;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import daldania.com.wit.http.ConnectionChangedReceiver;

public class MyAppliCation extends Application {
    /**
     * Null until onCreate runs. It holds the application context, not an Activity, so it doesn't
     * keep any screen alive.
     */
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        BaseModuleUtil.init(this,"YOUR_APP_ID", "YOUR_APP_KEY","YOUR_APP_KEY_2");
        appContext = getApplicationContext();
        registerConnectReceiver();                 //动态注册网络变化监听
        NoHttp.init(this);
        Logger.setDebug(true);
        Logger.setTag("NoHttpSample");
    }

    private void registerConnectReceiver() {
        /*
         * 执行动态注册的形式
         */
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectionChangedReceiver myReceiver = new ConnectionChangedReceiver();
        // Registered in code with a CONNECTIVITY_ACTION filter, so the receiver gets network
        // change broadcasts while the process runs.
        registerReceiver(myReceiver, filter);
    }
}
