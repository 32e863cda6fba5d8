/*
 * Downloads an APK with NoHttp into the DCIM/Camera folder of external storage and shows a
 * notification with a progress bar. Order matters: notifying sets nm before the download starts
 * and any callback runs, and send (from onStart) creates builder before onProgress calls
 * setNotiProgress. On finish, error or cancel, the notification is removed. The installer is
 * launched only when isSignedLikeThisApp finds that the APK's signatures match this app's own.
 */
package daldania.com.wit;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.util.Arrays;

import daldania.com.wit.http.CallServer;
import daldania.com.wit.util.FileUtil;
import daldania.com.wit.util.MyLogUtil;

/**
 * 测试
 */
public class MyTestActivity extends AppCompatActivity {
    /**
     * A single id is used for creating, updating and cancelling, so each notify replaces the same
     * notification.
     */
    int notificationId = 291;
    Notification notification;
    NotificationManager nm;
    Notification.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        notifying();
        toDown();

    }

    /**
     * 下载
     */
    public void toDown(){
        String url = "https://dd.myapp.com/16891/8E7ACF0DC2A595B27A715AFA62235AF1.apk?fsname=com.xzwit.app_3.0.3_15.apk";
        // 创建一个下载请求。
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, Environment.getExternalStorageDirectory() + "/DCIM/Camera", FileUtil.getFileName(url), true, true);
        // 50000 ms, i.e. a 50-second connect timeout.
        downloadRequest.setConnectTimeout(50000);
        // Queued with what = 0; all progress and result callbacks arrive through downloadListener.
        CallServer.getDownloadInstance().add(0, downloadRequest, downloadListener);
    }


    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadError(int what, Exception exception) {
            MyLogUtil.i("onDownloadError");
            nm.cancel(notificationId);
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            MyLogUtil.i("onStart");
            // Creates builder; setNotiProgress needs it, so onStart must come before any
            // onProgress.
            send();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            MyLogUtil.i("onProgress:"+progress);
            // The bar's maximum is fixed at 100, so the progress value is drawn against a 0–100
            // scale.
            setNotiProgress(progress);

        }

        @Override
        public void onFinish(int what, String filePath) {
            MyLogUtil.i("onFinish");
            nm.cancel(notificationId);
            // An APK whose signatures cannot be read, or that differ from this app's, is not
            // offered for installation.
            if (!isSignedLikeThisApp(filePath)) {
                MyLogUtil.i("onFinish: signature mismatch");
                return;
            }
            // Opens the downloaded file with the APK MIME type so the system package installer
            // handles it.
            Intent installIntent = FileUtil.getFileIntent(filePath, "application/vnd.android.package-archive");
            startActivity(installIntent);
        }

        @Override
        public void onCancel(int what) {
            MyLogUtil.i("onCancel");
            nm.cancel(notificationId);

        }
    };

    /**
     * Reads signatures from the archive and from this installed package. It returns false when the
     * archive can't be parsed, has no signatures, or this package can't be found. Otherwise
     * Arrays.equals compares the two arrays element by element, so they must hold the same
     * signatures in the same order.
     */
    private boolean isSignedLikeThisApp(String filePath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 初始化通知管理
     */
    public void notifying(){
        // Must run before the download starts, since every listener callback uses nm.
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
    /**
     * 创建通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void send() {
        Intent intent = new Intent(MyTestActivity.this,MainActivity.class);
        builder = new Notification.Builder(MyTestActivity.this);
        // Not auto-cancelled on tap; DEFAULT_ALL lets the first post use sound, vibration and
        // lights.
        builder.setAutoCancel(false).setTicker("下载更新").setSmallIcon(R.mipmap.logo)  //设置状态栏里面的图标（小图标）
                .setContentTitle("智慧西区")  //下拉列表里面的标题
                .setContentText("下载中")  //下拉列表里面的内容
                .setDefaults(Notification.DEFAULT_ALL)
                .setOnlyAlertOnce(true)  //进度更新时不再响铃振动
                .setWhen(System.currentTimeMillis())
                .setContentInfo("")
                .setProgress(100,0,false);// 设置进度条最大为100,当前进度为0,这里的false表示显示具体进度
        notification = builder.build();  //需要注意build()是在API level 16及之后增加的，在API11中可以使用getNotificatin()来代替

        nm.notify(notificationId, notification);

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setNotiProgress(int progress) {
        // Rebuilds the notification and posts it under the same id, replacing the shown progress.
        builder.setProgress(100, progress, false);// 设置进度条最大为100,当前进度为progress,这里的false表示显示具体进度
        notification = builder.build();
        nm.notify(notificationId, notification);
    }
}
