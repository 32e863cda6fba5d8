/*
 * Keeps lazily created, process-wide NoHttp queues: a CallServer singleton owning the request
 * queue, and a separate static download queue. add wraps each caller's HttpListener in an
 * HttpResponseListener together with the context and loading flags. It then enqueues the request
 * under the given what code.
 */
package daldania.com.wit.http;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * 请求队列：所有网络请求排在一个队列里，在后台线程执行，结果回到主线程。
 */
public class CallServer {
    /**
     * Created on the first getRequestInstance call and reused for the life of the process.
     */
    private static CallServer callServer;
    /**
     * 下载队列
     */
    private static DownloadQueue downloadQueue;
    /**
     * 请求队列
     */
    private RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * 请求队列的单例
     */
    public synchronized static CallServer getRequestInstance() {
        // Because the method is synchronized on the class, two threads calling at once still
        // create only one instance and one request queue.
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    /**
     * 下载队列的单例
     */
    public synchronized static DownloadQueue getDownloadInstance() {
        // Independent of the request singleton; the first call creates the download queue even if
        // no request was ever made.
        if (downloadQueue == null)
            downloadQueue = NoHttp.newDownloadQueue();
        return downloadQueue;
    }

    /**
     * 添加一个请求到队列。
     *
     * @param context   显示loading用的context
     * @param what      标记，回调时原样返回
     * @param request   请求
     * @param callback  结果回调
     * @param canCancel loading能否被用户关闭
     * @param isLoading 是否显示loading
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }
}
