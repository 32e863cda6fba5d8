// Stand-in for FancyCoverFlow (com.dalong.francyconverflow), written from this app's calls: inflated
// as R.id.fancyCoverFlow in activity_pm; PMActivity sets a PMAdapter and calls setUnselectedAlpha(0.5f),
// setUnselectedSaturation(0.5f), setUnselectedScale(0.6f), setSpacing(-60), setMaxRotation(0),
// setScaleDownGravity(0.5f), setActionDistance(Integer.MAX_VALUE), setSelection(0),
// setOnItemSelectedListener and getSelectedItem.
package com.dalong.francyconverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover flow: the centred item is shown as it is, the others fade, lose colour, shrink
 * and turn the further they are from the centre, fully so at one item width (or at the action
 * distance when that is shorter).
 */
public class FancyCoverFlow extends Gallery {
    // Set from the Gallery constructor (through setUnselectedAlpha), so it has no initializer here.
    private float unselectedAlpha;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    private int maxRotation;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();
    private final Paint saturationPaint = new Paint();

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUnselectedAlpha(float alpha) {
        super.setUnselectedAlpha(alpha);
        unselectedAlpha = alpha;
    }

    /** 0 = grey, 1 = full colour. */
    public void setUnselectedSaturation(float saturation) {
        unselectedSaturation = saturation;
    }

    /** Size of the farther items relative to the centred one. */
    public void setUnselectedScale(float scale) {
        unselectedScale = scale;
    }

    /** Degrees around the vertical axis for the farther items; 0 keeps them flat. */
    public void setMaxRotation(int rotation) {
        maxRotation = rotation;
    }

    /** Where shrunk items stay anchored: 0 top, 0.5 middle, 1 bottom. */
    public void setScaleDownGravity(float gravity) {
        scaleDownGravity = gravity;
    }

    /** Distance from the centre, in pixels, at which the effects reach full strength. */
    public void setActionDistance(int distance) {
        actionDistance = distance;
    }

    /** How far child is from the centre: 0 centred, 1 one item width (or the action distance) away. */
    private float effectOf(View child) {
        int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int distance = Math.min(actionDistance, Math.max(1, child.getWidth()));
        return Math.min(1f, Math.abs(childCenter - center) / (float) distance);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = effectOf(child);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - effect * (1f - unselectedAlpha));
        Matrix matrix = t.getMatrix();
        float rotation = effect * maxRotation;
        if (rotation != 0) {
            int center = getWidth() / 2;
            float sign = child.getLeft() + child.getWidth() / 2 < center ? 1f : -1f;
            camera.save();
            camera.rotateY(sign * rotation);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        }
        float scale = 1f - effect * (1f - unselectedScale);
        matrix.postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float saturation = 1f - effectOf(child) * (1f - unselectedSaturation);
        if (saturation >= 1f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        int saved = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), saturationPaint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return result;
    }
}
