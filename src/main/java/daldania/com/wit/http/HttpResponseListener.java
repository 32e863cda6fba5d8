/*
 * Adapts NoHttp's response callbacks to the app's HttpListener, optionally showing a loading
 * dialog for the life of one request. The constructor builds the dialog only when a context is
 * given and loading is requested, and wires cancelling it to cancelling the request. NoHttp's
 * onStart shows the dialog through load(), and onFinish dismisses it through closeLoad(). Success
 * is passed through unchanged. On failure the callback gets only the exception's message, and then
 * a toast names the failure kind.
 */
package daldania.com.wit.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import daldania.com.wit.R;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyToast;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    /**
     * 加载数据用
     */
    private Dialog loadDialog = null;
    /**
     * 请求
     */
    private Request<?> mRequest;
    /**
     * 结果回调
     */
    private HttpListener<T> callback;
    /**
     * 是否显示loading
     */
    private boolean isLoading;
    private Context context;

    public HttpResponseListener(Context context, Request<?> request, HttpListener<T> httpCallback, boolean canCancel, boolean isLoading) {
        this.context = context;
        mRequest = request;
        // When either condition is false, loadDialog stays null, so load and closeLoad do nothing
        // for this request.
        if (context != null && isLoading) {
            startLoad(context);
            loadDialog.setCancelable(true);// 用户可以点击后退键关闭Dialog
            loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Pressing back while loading cancels the request held since construction, not
                    // only the dialog.
                    mRequest.cancel(true);
                }
            });
        }
        callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        load();
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        closeLoad();
    }

    /**
     * 成功回调。
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null)
            callback.onSucceed(what, response);
    }

    /**
     * 失败回调。
     */

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The listener gets the message text, not the exception, so only this method can tell the
        // error classes apart.
        if (callback != null)
            callback.onFailed(what, url, tag, exception.getMessage(), responseCode, networkMillis);
        // The first matching class picks the toast; any class not listed here falls to the last
        // branch, which logs the message and shows it after the generic text.
        if (exception instanceof ServerError) {// 服务器错误
            MyToast.showLong(context, "服务器错误");

        } else if (exception instanceof NetworkError) {// 网络不好
            MyToast.showLong(context, "请检查网络");

        } else if (exception instanceof TimeoutError) {// 请求超时
            MyToast.showLong(context, "网络不好");

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            MyToast.showLong(context, "未发现指定服务器");

        } else if (exception instanceof URLError) {// URL是错的
            MyToast.showLong(context, "URL错误");

        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            MyToast.showLong(context, "没有发现缓存");

        } else {
            MyLogUtil.i("exception.getMessage():" + exception.getMessage());
            MyToast.showLong(context, "未知错误" + exception.getMessage());
        }
    }

    public void load() {
        try {
            // The isShowing check means a second onStart does not show the dialog again; any
            // exception from show is logged here instead of reaching NoHttp.
            if (isLoading && loadDialog != null && !loadDialog.isShowing())
                loadDialog.show();
        } catch (Exception e) {
            MyLogUtil.i("HttpResponseListener--load--" + e.getMessage());
        }
    }

    public void startLoad(Context context) {
        try {
            // An existing dialog is reused; only the first call creates it with the app's dialog
            // style and loading layout.
            if (loadDialog != null) {
                MyLogUtil.i("loadDialog != null");
            } else {
                loadDialog = new Dialog(context, R.style.MyDialogStyle);
                loadDialog.setContentView(R.layout.activity_dialog);// 加载布局文件
            }
        } catch (Exception e) {
            MyLogUtil.i("HttpResponseListener--startLoad--" + e.getMessage());
        }
    }

    public void closeLoad() {
        // Dismisses only a dialog that this listener showed, so it is the counterpart of load.
        if (isLoading && loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }
}
