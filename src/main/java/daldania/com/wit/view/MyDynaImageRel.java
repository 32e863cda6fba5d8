/*
 * A RelativeLayout that, after the usual measure pass, overrides its own size with a square whose
 * side is the width spec's size, so height follows width. Pixel dimensions of the default display
 * are stored into fields at construction. They are logged with the spec values each time it
 * measures. The static dp2px, sp2px and getScale helpers convert units from the display metrics
 * and log some results.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 动态设置高度和宽度的RelativeLayout
 */
public class MyDynaImageRel extends RelativeLayout {
    Context mcontext;
    /**
     * Runs after super's constructor, so getContext() is already set even though mcontext is not
     * yet assigned.
     */
    WindowManager wm = (WindowManager) getContext()
            .getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();

    public MyDynaImageRel(Context context) {
        super(context);
        mcontext = context;
    }

    public MyDynaImageRel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    // 以测量宽度作为宽和高, 显示为正方形
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children first; only this view's own size is replaced
        // afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("999", "width__height:" + width + "--" + height);

        int width1 = measureWidth(widthMeasureSpec);
        int height1 = measureHeight(heightMeasureSpec);
        // A width spec of 300 and a height spec of 800 give 300x300; an UNSPECIFIED width spec
        // with size 0 yields an empty view.
        setMeasuredDimension(width1, width1);
        Log.i("999", "width1--height1:" + width1 + "--" + height1);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.i("这个控件的宽度----------", "specMode=" + specMode + " specSize="
                + specSize);
        // Returns the size for any mode, so an AT_MOST bound is used as the exact width.
        return specSize;
    }

    // 获取 measureSpec 的值
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.i("这个控件的高度----------", "specMode:" + specMode + " specSize:"
                + specSize);
        return specSize;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dpVal) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
        Log.i("999", "dp2px : " + px);
        return px;
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }

    public static float getScale(Context context) {
        float mScale = context.getResources().getDisplayMetrics().density;
        Log.i("999", "mScale:" + mScale);
        return mScale;
    }
}
