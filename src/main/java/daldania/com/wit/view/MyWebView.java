/*
 * WebView that reports its vertical scroll offset. onScrollChanged passes the new top offset to
 * the one OnScrollListener held, if any. Setting another listener replaces it, and setting null
 * stops the reports.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听纵向滚动距离的WebView
 */
public class MyWebView extends WebView {
    private OnScrollListener onScrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the WebView's own scroll handling is finished before the listener
        // is told.
        super.onScrollChanged(l, t, oldl, oldt);
        // t 为当前纵向滚动距离
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int y);
    }
}
