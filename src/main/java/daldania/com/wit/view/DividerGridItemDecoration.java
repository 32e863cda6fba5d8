/*
 * RecyclerView decoration that reserves dividerHeight pixels below every item in getItemOffsets.
 * onDraw then paints a light gray bar in that gap, spanning the list's width inside its left and
 * right padding.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线: 每个条目下方画一条 1dp 的灰线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerHeight;

    public DividerGridItemDecoration(Context context) {
        // One dp in pixels, truncated but never below 1. Density 1.5 gives 1 px, and density 3.0
        // gives 3 px.
        dividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint = new Paint();
        paint.setColor(0xffe6e6e6);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the same bottom gap, including the last one.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children currently attached to the RecyclerView are drawn, so bars exist only for
        // laid-out items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 画在条目底边之下
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
