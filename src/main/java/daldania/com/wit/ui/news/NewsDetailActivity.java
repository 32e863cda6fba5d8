/*
 * Shows one news article's HTML in a WebView by wrapping it in a fixed page head and a closing
 * script that shrinks wide images to fit the screen. onCreate sets the layout and calls
 * initWebView. initWebView reads the NewsInfo extra, sets the title, configures the WebView and
 * loads the wrapped HTML. ProgressChromeClient then moves the progress bar until loading
 * completes. The scroll listener and startValue can slide the view held in include up out of place
 * or back down, using a y translation.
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

public class NewsDetailActivity extends MyBaseActivity {
	/**
	 * Looked up inside initWebView, so it stays null if that method throws before reaching the
	 * lookup.
	 */
	WebView webView_news;
	/**
	 * The view that the scroll listener moves with startValue; it is looked up before initWebView
	 * runs.
	 */
	View include;
	ProgressBar web_pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		MyLogUtil.e("999", "003");
		include = findViewById(R.id.inclu);
		// Any exception from initWebView is only logged, and the activity stays open. For example,
		// a missing "newsInfo" extra makes getContent throw a NullPointerException, which ends up
		// here.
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
		// The script loops over every img element and gives it an onload handler. When an image is
		// wider than width2, the handler sets its width to width2 and scales its height to keep
		// the aspect ratio. For example, a 630x420 image with width2 = 315 becomes 315px by
		// 315/(630/420) = 210px. A 300-wide image is left as it is.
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
		String head = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<meta name=\"viewport\" width="
				+ width2
				+ ", "
				+ "initial-scale=1\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0,user-scalable=yes\"> "
				+ "<body>";
		// The script follows the article body, so when it runs, the img elements in the content
		// have already been parsed and getElementsByTagName finds them.
		String end = "</body>" + "<script type=\"text/javascript\">"
				+ str
				+ "</script>" + "</html>";
		webView_news = (WebView) findViewById(R.id.webView_news);

		web_pro = (ProgressBar) findViewById(R.id.web_pro);
		// 获取传递过来的newsinfo对象
		NewsInfo newsInfo = (NewsInfo) getIntent().getSerializableExtra(
				"newsInfo");
		// 获取html
		String content = newsInfo.getContent();
		// 设置title

		initTitle(newsInfo.getTitle());
		// Logs the whole article HTML at info level.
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
		// 全屏显示支持
		webSettings.setUseWideViewPort(true);
		// Works together with the wide-viewport setting so the page first opens zoomed out to fit
		// the view's width.
		webSettings.setLoadWithOverviewMode(true);
		// 布局算法
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Without this client, the progress bar is never updated or hidden.
		webView_news.setWebChromeClient(new ProgressChromeClient());
		// The page is given an http base URL, so relative links and image paths in the content
		// resolve against it and not against a data URL.
		webView_news.loadDataWithBaseURL("http://www.app.example", head + content + end, "text/html", "utf-8", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setScrollTitlebar() {
	}

	/**
	 * isToolsHide is the state that keeps one animation per crossing of 600. Repeated scroll
	 * events on the same side of the threshold start nothing new. At exactly 600, neither branch
	 * runs.
	 */
	public MyWebView.OnScrollListener listenter = new MyWebView.OnScrollListener() {
		private boolean isToolsHide = false;

		@Override
		public void onScroll(int y) {
			if (y > 600) {
				if (!isToolsHide) {
					MyLogUtil.e("999", "scrollY > 600 !isToolsHide");
					// Moves the view up by its height plus its measured height. For example, a
					// 120-px view goes from 0 to -240.
					startValue(include, "y", 0,
							-include.getHeight() - include.getMeasuredHeight(),
							false);
					isToolsHide = true;
				}
			} else if (y < 600) {
				if (isToolsHide) {
					MyLogUtil.e("999", "scrollY < 600 isToolsHide");
					startValue(include, "y",
							-include.getHeight() - include.getMeasuredHeight(),
							0, true);
					isToolsHide = false;
				}
			}
		}
	};

	/**
	 * Animates a float from `from` to `to` over 2000 ms, with acceleration, and writes each value
	 * to the view's translationY when orientation is "y" and to translationX otherwise. visible
	 * only decides whether the view is made VISIBLE when the animation starts. Hiding does not
	 * change visibility; it only moves the view.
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
				if (visible) {
					view.setVisibility(View.VISIBLE);
					MyLogUtil.e("999", "onAnimationStart VISIBLEVISIBLEVISIBLE");
				} else {
					MyLogUtil
							.e("999",
									"onAnimationStart gonegonegonegonegonegonegonegonegonegone");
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
					MyLogUtil.e("999",
							"onAnimationEnd  VISIBLEVISIBLEVISIBLE");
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
				if (orientation.equals("y"))
					view.setTranslationY((Float) animation.getAnimatedValue());
				else
					view.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		anim.start();
	}

	/**
	 * Mirrors the page's load progress, from 0 to 100, onto web_pro. The bar is hidden once
	 * loading reaches 100.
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
