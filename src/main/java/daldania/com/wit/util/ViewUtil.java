/*
 * Static UI helpers used across screens: they wire password-visibility toggles, build and show
 * alert and login-prompt dialogs, show toasts, switch between list and empty views, hide the
 * keyboard, configure WebViews and convert dp or sp to pixels. The only shared state is the two
 * static loading dialogs. Each is created by its start method only when its field is null and
 * cleared by the matching close method, so a start and its close go in pairs and extra starts in
 * between are ignored. The two pairs are independent, so closing one never dismisses the other.
 */
package daldania.com.wit.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import daldania.com.wit.R;
import daldania.com.wit.ui.user.LoginActivity;
import daldania.com.wit.view.CustomDialog;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

public class ViewUtil {
    /**
     * Dialog shown by startLoad; null means no loading dialog is up. Because it is static, it
     * outlives the screen whose Context built it until closeLoad clears it.
     */
    private static Dialog load = null;
    /**
     * Separate slot for startLoad1 and closeLoad1, so a second loading indicator can run alongside
     * the first without sharing its open/close bookkeeping.
     */
    private static Dialog load1 = null;

    /**
     * Pairs a show-password checkbox with a password field: the box starts hidden and appears once
     * the field holds text, and its checked state switches the field between plain and masked
     * characters. The listeners capture both views, so the two stay linked for the field's
     * lifetime.
     */
    public static void setCkInputVisible(CheckBox ck_pwd_see, final EditText et_pwd) {
        // 设置不可见密码
        ck_pwd_see.setVisibility(View.INVISIBLE);
        ck_pwd_see.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked uses HideReturnsTransformationMethod, which leaves the characters
                // readable; unchecked masks each one with PasswordTransformationMethod.
                if (isChecked) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // 可见密码
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on typing and on setText from code alike. Emptying the field hides the box
                // but keeps its checked state, so the field's masking mode carries over when text
                // returns.
                if (s.length() > 0)
                    ck_pwd_see.setVisibility(View.VISIBLE);
                else
                    ck_pwd_see.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 弹出警告框
     *
     * @param context
     * @param content
     */
    public static void alertWarning(Context context, String content) {
        // The layout must contain the three ids read below; if one is missing, findViewById
        // returns null and the following setText or setOnClickListener throws.
        final CustomDialog dialog = new CustomDialog(context, 300, 200,
                R.layout.activity_dialog_alert, R.style.Theme_dialog);
        TextView exitsure = (TextView) dialog.findViewById(R.id.exitsure);
        TextView exittext = (TextView) dialog.findViewById(R.id.exittex);
        TextView exitdis = (TextView) dialog.findViewById(R.id.exitdis);
        exittext.setText(content);
        // Confirm and cancel both only dismiss, so this alert is purely informational.
        exitsure.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        exitdis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 警告框 (还未登录....)
     *
     * @param context
     */
    public static void loginWarning(final Context context) {
        final CustomDialog dialog = new CustomDialog(context, 300, 200,
                R.layout.activity_dialog_alert, R.style.Theme_dialog);
        TextView exitsure = (TextView) dialog.findViewById(R.id.exitsure);
        TextView exittext = (TextView) dialog.findViewById(R.id.exittex);
        TextView exitdis = (TextView) dialog.findViewById(R.id.exitdis);
        exittext.setText("您还未登陆，请先登陆！");
        exitsure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only the confirm view leads to LoginActivity; the cancel view just dismisses.
                Intent loginIntent = new Intent(context, LoginActivity.class);
                context.startActivity(loginIntent);
                dialog.dismiss();
            }
        });
        exitdis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 短暂提示框
     *
     * @param context
     * @param text
     */
    public static void toastStringShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 开始加载
     *
     * @param context
     */
    public static void startLoad(Context context) {
        // Repeated calls while a dialog is up do nothing, so one closeLoad ends however many
        // starts came before it.
        if (load == null) {
            load = new Dialog(context, R.style.MyDialogStyle);
            load.setContentView(R.layout.activity_dialog);
            load.show();
        }
    }

    /**
     * 关闭加载
     */
    public static void closeLoad() {
        if (load != null) {
            load.dismiss();
            // Resetting to null lets the next startLoad build a fresh dialog on whatever Context
            // it is given.
            load = null;
        }
    }

    /**
     * 开始加载
     *
     * @param context
     */
    public static void startLoad1(Context context) {
        if (load1 == null) {
            load1 = new Dialog(context, R.style.MyDialogStyle);
            load1.setContentView(R.layout.activity_dialog);
            load1.show();
        }
    }

    /**
     * 关闭加载
     */
    public static void closeLoad1() {
        if (load1 != null) {
            load1.dismiss();
            load1 = null;
        }
    }


    /**
     * 控制显示“没有数据”和有数据的View, 用于listview没有数据时
     *
     * @param nodata
     * @param dataView
     * @param noDataView
     */
    public static void noDataViewVisible(Boolean nodata, View dataView, View noDataView) {
        // nodata is a boxed Boolean, so null throws NullPointerException here; GONE also removes
        // the hidden view from layout, unlike INVISIBLE.
        if (nodata) {
            dataView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            dataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param attachedVIew
     */
    public static void hideSoftInput(Context context, View attachedVIew) {
        // Any failure, such as a null context or view, is printed and swallowed, so callers don't
        // get an exception from this method.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(attachedVIew.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化WebView
     *
     * @param htmlUrl
     * @param web_detail
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(String htmlUrl, WebView web_detail) {
        //设置网站地址
        web_detail.loadUrl(htmlUrl);
        WebSettings Setting = web_detail.getSettings();
        //这个是表示webview页面中出现窗体时是否自己打开一个窗体(true允许，false禁止)
        Setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode lays the page out at its own viewport width and starts
        // it zoomed out to fit the screen.
        Setting.setUseWideViewPort(true);
        Setting.setDisplayZoomControls(false);
        Setting.setJavaScriptEnabled(true);
        Setting.setAllowFileAccess(false);
        Setting.setBuiltInZoomControls(false);
        Setting.setSupportZoom(true);
        Setting.setLoadWithOverviewMode(true);
        Setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      /*
	   * 用WebView显示图片，可使用这个参数 设置网页布局类型： 1、LayoutAlgorithm.NARROW_COLUMNS ：
	   * 适应内容大小 2、LayoutAlgorithm.SINGLE_COLUMN:适应屏幕，内容将自动缩放
	   */
        Setting.setLoadWithOverviewMode(true);
        web_detail.setWebViewClient(new WebViewClient() {

            // Each link clicked in the page is reloaded into this same WebView, and returning true
            // marks it as handled, so navigation stays in the app instead of opening a browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 初始化WebView
     *
     * @param htmlData
     * @param web_detail
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewData(String htmlData, WebView web_detail) {
        // htmlData is passed as plain text, not Base64 or URL-encoded, so '#' and '%' stay in it, and
        // it is read in the encoding stated here.
        web_detail.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        WebSettings Setting = web_detail.getSettings();
        //这个是表示webview页面中出现窗体时是否自己打开一个窗体(true允许，false禁止)
        Setting.setJavaScriptCanOpenWindowsAutomatically(true);
        Setting.setUseWideViewPort(true);
        Setting.setDisplayZoomControls(false);
        Setting.setJavaScriptEnabled(true);
        Setting.setAllowFileAccess(false);
        Setting.setBuiltInZoomControls(false);
        Setting.setSupportZoom(true);
        Setting.setLoadWithOverviewMode(true);
        // Network images stay allowed, so absolute image URLs in htmlData load; relative ones have
        // no base to resolve against because the base URL passed is null.
        Setting.setBlockNetworkImage(false);
        Setting.setPluginState(WebSettings.PluginState.ON);
        // Fallback encoding for content that declares none, matching the utf-8 given to the load
        // call.
        Setting.setDefaultTextEncodingName("utf-8");
        Setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        Setting.setLoadWithOverviewMode(true);

        web_detail.setWebViewClient(new WebViewClient() {

            // Same in-place link handling as initWebView: a clicked link replaces the inline HTML
            // in this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 更改刷新加载失败显示
     *
     * @param loadBool
     * @param mPullLayout
     */
    public static void changeLoadRefreshFail(Boolean loadBool, PullToRefreshLayout mPullLayout) {
        // true finishes the pull-down refresh and false finishes load-more. This method passes FAIL
        // and changeLoadRefreshSuc passes SUCCEED. A null loadBool throws on unboxing.
        if (loadBool) {
            mPullLayout.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            mPullLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * 更改刷新加载成功显示
     *
     * @param loadBool
     * @param mPullLayout
     */
    public static void changeLoadRefreshSuc(Boolean loadBool, PullToRefreshLayout mPullLayout) {
        // Same branch choice as the failure variant; a null loadBool also throws when unboxed
        // here.
        if (loadBool) {
            mPullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            mPullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * 获取mScale
     *
     * @param context
     * @return
     */
    public static float getScale(Context context) {
        // Density is pixels per dp, e.g. 2.0 on a 320-dpi screen and 3.0 on 480 dpi.
        return context.getResources().getDisplayMetrics().density;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dp2px(Context context, int dpVal) {
        // The cast truncates: 15 dp at density 1.5 gives 22.5, returned as 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }


    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, int spVal) {
        // Uses scaledDensity, which includes the user's font-size setting: 18 sp at density 3.0
        // and font scale 1.15 gives 62.1, returned as 62.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
    }

}
