/*
 * Gives HttpListener a default onFailed that logs the URL and exception text, leaving the success
 * callback to subclasses.
 */
package daldania.com.wit.http;

import daldania.com.wit.util.MyLogUtil;

/**
 * 只需处理成功结果的监听，失败时只打日志。
 */
public abstract class MyHttpListener<T> implements HttpListener<T> {

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence exception, int responseCode, long networkMillis) {
        MyLogUtil.i("--onFailed--" + url + "--" + exception);
    }
}
