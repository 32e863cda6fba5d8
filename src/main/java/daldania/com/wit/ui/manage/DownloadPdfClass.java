package daldania.com.wit.ui.manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import daldania.com.wit.R;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.util.MyLogUtil;

public class DownloadPdfClass {
    Context context;
    String dirPath, url, filename;
    /**
     * May be null, in which case a finished download launches nothing.
     */
    Intent startPdfViewIntent;
    /**
     * Assigned in onStart, so it is null until the download actually begins.
     */
    Dialog loadDialog;

    String path;

    public DownloadPdfClass(Context context, String dirPath, String url, String filename, Intent startPdfViewIntent) {
        this.context = context;
        this.dirPath = dirPath;
        this.url = url;
        this.filename = filename;
        this.startPdfViewIntent = startPdfViewIntent;
    }

    public void toDown() {
        MyLogUtil.i("toDown:" + url + "--" + dirPath);
        // url is passed through HttpUrlManage.host before the request is built; the file is saved
        // under dirPath with the given filename.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(HttpUrlManage.host(url), dirPath, filename, true, true);
        // The connect timeout is in milliseconds, so 50000 allows 50 seconds to connect.
        downloadRequest.setConnectTimeout(50000);
        CallServer.getDownloadInstance().add(0, downloadRequest, downloadListener);
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            // An error closes the dialog and says so; the follow-up intent is started from
            // onFinish alone.
            MyLogUtil.i("onDownloadError");
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            MyLogUtil.i("onStart");
            // A new dialog is made on each start; showing it needs a context that can host a
            // window, such as an Activity.
            loadDialog = new Dialog(context, R.style.MyDialogStyle);
            loadDialog.setContentView(R.layout.activity_dialog);
            loadDialog.show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            MyLogUtil.i("onProgress:" + progress);
        }

        @Override
        public void onFinish(int what, String filePath) {
            MyLogUtil.i("onFinish");
            // The dialog from onStart closes before the follow-up screen opens.
            loadDialog.dismiss();
            if (startPdfViewIntent != null) {
                // Started with the constructor's context, so the intent must be launchable from
                // that context.
                context.startActivity(startPdfViewIntent);
            }
        }

        @Override
        public void onCancel(int what) {
            // A cancel is only logged.
            MyLogUtil.i("onCancel");
        }
    };
}
