/*
 * Shows a news article from a NewsInfo extra in a MyWebView, wrapped in a page head and a trailing
 * image-fitting script, like the news detail screen. It also registers a scroll listener:
 * scrolling past 600 slides the included view up out of place, and scrolling back above 600 slides
 * it down. The flow is onCreate, then initWebView (configure, load, register the listener), then
 * ProgressChromeClient callbacks while loading, then onDestroy, which tears down the WebView.
 * startValue performs each slide as a 2000 ms translation animation.
 */
package daldania.com.wit.ui.news;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import daldania.com.wit.R;
import daldania.com.wit.bean.NewsInfo;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.view.MyWebView;

public class TestWeb extends MyBaseActivity {
    MyWebView webView_news;
    View include;
    ProgressBar web_pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        MyLogUtil.e("999", "0002");
        // The view that the scroll listener animates. It must be looked up before the listener can
        // fire.
        include = findViewById(R.id.inclu);
        // Any exception from initWebView is only logged. For example, a missing "newsInfo" extra
        // makes getContent throw a NullPointerException after webView_news has already been found.
        try {
            initWebView();

        } catch (Exception e) {
            MyLogUtil.e(e.getMessage() + "-------news");
        }

    }

    @SuppressWarnings("deprecation")
    public void initWebView() {
        // 获取到设备的基础信息
        DisplayMetrics displayMetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        MyLogUtil.i("displayMetrics--" + displayMetrics.density + "--"
                + displayMetrics.densityDpi + "--"
                + displayMetrics.widthPixels + "--" + displayMetrics.xdpi);
        // 获取到设备的尺寸
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // 获取设备宽
        float width2 = (point.x / displayMetrics.density) - 45;
        MyLogUtil.i("width--" + width2);
        // For each img, an onload handler narrows any image wider than width2 to exactly width2
        // pixels and sets the height to width2 divided by the aspect ratio. For example, with
        // width2 = 315, a 945x630 image becomes 315px by 315/1.5 = 210px.
        String str = "var imgs=document.getElementsByTagName('img');\n"
                + "\tfor(var i=0;i<imgs.length;i++){  \n" + "\t\t\n"
                + "\t\tinitWidth(imgs[i]);\n" + "\t};\n" + "\n"
                + "\tfunction initWidth(img){\n" + "\t\t//alert(src);\n"
                + "\t// 加载完成执行\n" + "\timg.onload = function(){\n" + "\n"
                + "\t\tvar maxheight=" + width2
                + "/(img.width/img.height)\n" + "\t\t// 打印\n"
                + "\t\t//alert('width:'+img.width+',height:'+img.height);\n"
                + "\t\tif(img.width>" + width2 + "){\n"
                + "\t\t\timg.style.width = '" + width2 + "px'\n"
                + "\t\t\timg.style.height = maxheight + 'px';\n" + "\t\t}\n"
                + "\t};\n" + "\t}";
        String start = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
                + "<meta name=\"viewport\" width="
                + width2
                + ", "
                + "initial-scale=1\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0,user-scalable=yes\"> "
                + "<body>";
        // Puts the script after the body content, so the article's img elements already exist when
        // it runs.
        String end = "</body>" + "<script type=\"text/javascript\">"
                + str
                + "</script>" + "</html>";
        // The cast needs the layout's webView_news to be a MyWebView, because setOnScrollListener
        // is only available on that type.
        webView_news = (MyWebView) findViewById(R.id.webView_news);

        web_pro = (ProgressBar) findViewById(R.id.web_pro);
        // 获取传递过来的newsinfo对象
        NewsInfo newsInfo = (NewsInfo) getIntent().getSerializableExtra(
                "newsInfo");
        // 获取html
        String content = newsInfo.getContent();
        // 设置title
        initTitle(newsInfo.getTitle());
        MyLogUtil.i("content--" + content);
        WebSettings webSettings = webView_news.getSettings();
        // 设置缩放支持
        webSettings.setSupportZoom(true);
        // 设置JS支持
        webSettings.setJavaScriptEnabled(true);
        // 设置弹出窗口支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 内置缩放
        webSettings.setBuiltInZoomControls(true);
        // 屏幕适应支持,控制<meta name="viewport"的使用
        webSettings.setUseWideViewPort(true);

        // Sets the initial zoom to 200 percent.
        webView_news.setInitialScale(200);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView_news.setWebChromeClient(new ProgressChromeClient());
        // The http base URL lets relative links and image paths in the content resolve against it.
        webView_news.loadDataWithBaseURL("http://www.app.example", start+content+end, "text/html", "utf-8", null);
        // The scroll listener is registered only here, after loading has started. If initWebView
        // throws earlier, no listener is attached.
        setScrollTitlebar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setScrollTitlebar() {
        webView_news.setOnScrollListener(listenter);
    }

    public MyWebView.OnScrollListener listenter = new MyWebView.OnScrollListener() {
        private boolean isToolsHide = false;

        // isToolsHide records whether the view is currently moved away. Each direction therefore
        // animates once per crossing of 600, not on every scroll event. A scroll value of exactly
        // 600 changes nothing.
        @Override
        public void onScroll(int y) {
            if (y > 600) {
                if (!isToolsHide) {
                    MyLogUtil.e("999", "scrollY > 600 !isToolsHide");
                    // The target offset is minus the sum of the view's height and measured height.
                    // For example, a 100-px view moves to -200.
                    startValue(include, "y", 0,
                            -include.getHeight() - include.getMeasuredHeight(),
                            false);isToolsHide = true;
                }
            } else if (y < 600) {
                if (isToolsHide) {
                    MyLogUtil.e("999", "scrollY < 600 isToolsHide");
                    // Slides the view back from the same negative offset to 0, and visible = true
                    // makes it VISIBLE as the animation starts.
                    startValue(include, "y",
                            -include.getHeight() - include.getMeasuredHeight(),
                            0, true);isToolsHide = false;
                }
            }
        };

    };

    /**
     * ValueAnimator runs from `from` to `to` over 2000 ms with an accelerating curve. Each frame
     * writes the value to translationY or translationX. The view's layout position never changes;
     * only its drawn offset does.
     */
    public static void startValue(final View view, final String orientation,
                                  float from, float to, final Boolean visible) {
        final ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setTarget(view);
        anim.setDuration(2000);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only showing changes visibility. When hiding, the view stays VISIBLE and is only
                // translated away.
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                    MyLogUtil.e("999", "onAnimationStart VISIBLEVISIBLEVISIBLE");
                } else {
                    MyLogUtil.e("999","onAnimationStart gonegonegonegonegonegonegonegonegonegone");
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    MyLogUtil.e("999", "onAnimationEnd  GONEGONEGONE");
                } else {
                    MyLogUtil.e("999","onAnimationEnd  VISIBLEVISIBLEVISIBLE");
                }
                anim.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Any orientation string other than "y" animates the x translation.
                if (orientation.equals("y"))
                    view.setTranslationY((Float) animation.getAnimatedValue());
                else
                    view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        anim.start();
    }
    /**
     * Stops loading, detaches child views and destroys the WebView before the base class finishes
     * destroying the activity. A destroyed WebView must not be used afterwards.
     */
    @Override
    protected void onDestroy() {
        // Empty the WebView
        webView_news.stopLoading();
        webView_news.removeAllViews();
        webView_news.destroy();

        super.onDestroy();
    }
    /**
     * Forwards the page's load progress to web_pro and hides the bar at 100. Progress values below
     * 100 only update the bar.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            web_pro.setProgress(newProgress);
            if (newProgress == 100) {
                web_pro.setVisibility(View.GONE);
            }
            MyLogUtil.i("999", "---" + newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
