/*
 * ImageView that draws its drawable through its own Matrix, fitted and centered in a bounding
 * area, and lets the user pinch to zoom and drag to pan. fitImage resets the matrix to the fit
 * scale whenever needFit is set and both the drawable and the bounds have a positive size. onScale
 * and drag moves post changes onto that matrix. checkBounds then shifts the image so it is
 * centered on any axis where it is smaller than the bounds and leaves no gap on any axis where it
 * is larger. Subclasses change the bounds by overriding getBoundWidth and getBoundHeight and
 * calling refit.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的ImageView (用于显示比屏幕大的园区地图)。
 * 图片先按View大小居中完整显示, 最多放大 MAX_ZOOM 倍; 换一张同尺寸的图时保持当前的缩放和位置。
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale to read the matrix entries.
     */
    private float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    /** 完整显示时的缩放比例, 也是最小比例 */
    private float minScale = 1f;
    /**
     * Cleared only when fitImage really fits, so a fit that cannot run yet, for example before
     * layout, is retried on the next call.
     */
    private boolean needFit = true;
    /**
     * -1 means no bitmap yet, so the first non-null bitmap always differs and triggers a fit.
     */
    private int bitmapW = -1, bitmapH = -1;
    private float lastX, lastY;
    /**
     * Finger count from the previous event. When it changes, the drag origin is reset, so adding
     * or lifting a finger does not make the image jump.
     */
    private int lastPointerCount = 0;

    public ZoomImageView(Context context) {
        super(context);
        initView(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With MATRIX, ImageView draws only through the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = scale * detector.getScaleFactor();
                // The scale is clamped to [minScale, 4 * minScale]. With minScale 0.5 and a
                // current scale of 1.8, a factor of 1.5 asks for 2.7, which is cut to 2.0, so the
                // applied factor becomes 2.0 / 1.8.
                target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, target));
                float factor = target / scale;
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // 新图尺寸不同 (或第一次设置) 时重新居中完整显示
        if (bm == null || bm.getWidth() != bitmapW || bm.getHeight() != bitmapH) {
            needFit = true;
        }
        super.setImageBitmap(bm);
        // Sizes are recorded after super, so the next bitmap is compared with this one.
        bitmapW = bm == null ? -1 : bm.getWidth();
        bitmapH = bm == null ? -1 : bm.getHeight();
        // When needFit is still false, fitImage returns at once and the current zoom and pan carry
        // over to the new bitmap.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the image, discarding the user's zoom.
        needFit = true;
        fitImage();
    }

    /** 重新居中完整显示 */
    protected void refit() {
        needFit = true;
        fitImage();
    }

    /** 图片可移动的范围宽度 */
    protected int getBoundWidth() {
        return getWidth();
    }

    /** 图片可移动的范围高度 */
    protected int getBoundHeight() {
        return getHeight();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        int w = getBoundWidth();
        int h = getBoundHeight();
        // Leaves needFit set and returns while the view has no size or the drawable has no
        // intrinsic size.
        if (!needFit || d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: bounds 1080x1920 and image 2000x1000 give min(0.54, 1.92) = 0.54. The image
        // becomes 1080x540 and is moved down (1920 - 540) / 2 = 690.
        float scale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
        minScale = scale;
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2, (h - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
        needFit = false;
    }

    private float getScale() {
        matrix.getValues(values);
        // Only the x scale is read. Every scale applied here is uniform, so it equals the y scale.
        return values[Matrix.MSCALE_X];
    }

    /** 图片比范围小时居中, 比范围大时不留空白 */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mapRect gives the image's current rectangle in view coordinates.
        matrix.mapRect(rect);
        float w = getBoundWidth();
        float h = getBoundHeight();
        float dx = 0, dy = 0;
        // Example for width 1080: an 800 wide image at left 50 gets dx = (1080 - 800) / 2 - 50 =
        // 90. A 2000 wide image at left 30 gets dx = -30; at left -1000 its right edge is 1000, so
        // dx = 80.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        // Only the matrix is changed here. Callers apply it with setImageMatrix afterwards.
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable, touches fall back to plain ImageView handling.
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so isInProgress is up to date for the ACTION_MOVE
        // branch below.
        scaleDetector.onTouchEvent(event);
        // 多指时取各手指的中心点
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // A MotionEvent always has at least one pointer, so count is never zero here.
        x = x / count;
        y = y / count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents from intercepting the rest of the gesture, so a scrolling
                // container does not take over a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    // Panning is skipped during a pinch, but the origin is still updated, so
                    // dragging resumes without a jump.
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBounds();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting makes the first event of the next gesture set a fresh drag origin.
                lastPointerCount = 0;
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }
}
