/*
 * A LinearLayout that measures its children normally and then sizes itself as a square whose side
 * is the width spec's size. The display's pixel width and height are captured into fields when the
 * view is constructed. On each measure pass they are written to the log, along with the spec modes
 * and sizes. The static dp, sp and density helpers are standalone conversions, and dp2px and
 * getScale also log their result.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 动态设置高度和宽度的ImageLin
 */
public class MyDynaImageLin extends LinearLayout {
    Context mcontext;
    /**
     * Instance initializers run right after the superclass constructor returns, so getContext()
     * already holds the Context passed to super here.
     */
    WindowManager wm = (WindowManager) getContext()
            .getSystemService(Context.WINDOW_SERVICE);
    /**
     * Captured once at construction, so they don't follow a later rotation.
     */
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();

    public MyDynaImageLin(Context context) {
        super(context);
        mcontext = context;
    }

    public MyDynaImageLin(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    // 以测量宽度作为宽和高, 显示为正方形
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("999", "width__height:" + width + "--" + height);

        int width1 = measureWidth(widthMeasureSpec);
        int height1 = measureHeight(heightMeasureSpec);
        // A width spec of EXACTLY 360 gives a 360x360 box whatever the height spec says; the
        // children were measured against the original specs, so they may not fill the square.
        setMeasuredDimension(width1, width1);
        Log.i("999", "width1--height1:" + width1 + "--" + height1);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.i("这个控件的宽度----------", "specMode=" + specMode + " specSize="
                + specSize);
        // Mode is only logged: AT_MOST 500 returns 500, so the view takes the full allowance.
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
