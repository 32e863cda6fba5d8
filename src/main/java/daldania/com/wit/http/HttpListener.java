package daldania.com.wit.http;

import com.yolanda.nohttp.rest.Response;

/**
 * 异步执行的监听
 */
public interface HttpListener<T> {

    /**
     * Succeed.
     *
     * @param what     标记，用户区分多个请求。
     * @param response 服务器响应。
     */
    void onSucceed(int what, Response<T> response);

    /**
     * Failed.
     *
     * @param what             what标记，用于区分多个请求。
     * @param url              url地址。
     * @param tag              object.
     * @param exception        异常。
     * @param responseCode     服务器响应码。
     * @param networkMillis    请求花费的时间。
     */
    void onFailed(int what, String url, Object tag, CharSequence exception, int responseCode, long networkMillis);

}
