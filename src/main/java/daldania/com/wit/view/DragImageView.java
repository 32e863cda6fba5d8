/*
 * ZoomImageView whose fit and drag bounds can be set to an explicit screen area instead of the
 * view's own size. Setting screen_W or screen_H to a new value refits the image. While a value is
 * 0 or less, the matching bound falls back to the view's own width or height.
 */
package daldania.com.wit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 全屏查看图片用的可拖动、缩放的ImageView, 图片在给定的屏幕宽高范围内移动
 */
public class DragImageView extends ZoomImageView {
    /** 所在的Activity */
    private Activity mActivity;
    private int screen_W, screen_H;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /** 可见区域宽度 */
    public void setScreen_W(int screen_W) {
        // Unchanged values skip the refit, which would otherwise reset the zoom and pan the user
        // applied.
        if (this.screen_W != screen_W) {
            this.screen_W = screen_W;
            refit();
        }
    }

    /** 可见区域高度 (去掉状态栏) */
    public void setScreen_H(int screen_H) {
        if (this.screen_H != screen_H) {
            this.screen_H = screen_H;
            refit();
        }
    }

    @Override
    protected int getBoundWidth() {
        // The default of 0 makes the bound follow the view's width until a positive width is set.
        return screen_W > 0 ? screen_W : getWidth();
    }

    @Override
    protected int getBoundHeight() {
        return screen_H > 0 ? screen_H : getHeight();
    }
}
