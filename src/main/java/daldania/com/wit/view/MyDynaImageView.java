/*
 * An ImageView that measures as usual and then rescales its measured width and height by the ratio
 * of the display's pixel width to Config.width. The display size is read into fields at
 * construction, so the factor stays fixed even after a rotation. Each measure pass logs the
 * display size together with the spec sizes. The static helpers convert dp and sp to pixels and
 * report the display density.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;

import daldania.com.wit.app.Config;

/**
 * 动态设置高度和宽度的ImageView
 */
public class MyDynaImageView extends ImageView {
    Context mcontext;
    WindowManager wm = (WindowManager) getContext()
            .getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();

    public MyDynaImageView(Context context) {
        super(context);
        mcontext = context;
    }

    public MyDynaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    // 按屏幕宽度与 Config.width 的比例缩放宽和高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("999", "width__height:" + width + "--" + height);

        int width1 = measureWidth(widthMeasureSpec);
        int height1 = measureHeight(heightMeasureSpec);
        // The factor width / Config.width is evaluated before it multiplies each spec size, and
        // each product is cast to int, which truncates. Both sides share one factor, so the two
        // spec sizes keep their ratio; the sizes come from the specs, not from the drawable.
        setMeasuredDimension((int) (width / Config.width * width1), (int) (width / Config.width * height1));
        Log.i("999", "width1--height1:" + width1 + "--" + height1);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.i("这个控件的宽度----------", "specMode=" + specMode + " specSize="
                + specSize);
        return specSize;
    }

    // 获取 measureSpec 的值
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.i("这个控件的高度----------", "specMode:" + specMode + " specSize:"
                + specSize);
        // Returns the spec size for any mode, so AT_MOST bounds are used as if exact.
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
