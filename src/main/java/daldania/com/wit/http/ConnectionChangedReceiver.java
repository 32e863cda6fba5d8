/*
 * Reacts to connectivity broadcasts by checking the active network. It logs the network type when
 * connected, and otherwise logs the loss and shows a short toast.
 */
package daldania.com.wit.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyToast;

/**
 * 网络变化监听：断网时提示用户。
 */
public class ConnectionChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both count as disconnected, so each
        // broadcast that finds no connection shows the toast.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            MyLogUtil.i("网络已连接：" + info.getTypeName());
        } else {
            MyLogUtil.i("网络已断开");
            MyToast.showShort(context, "网络连接已断开，请检查网络");
        }
    }
}
