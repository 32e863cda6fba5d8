/*
 * RecyclerView decoration that adds a fixed gap of space pixels below each item and draws nothing.
 */
package daldania.com.wit.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距 (px), 加在每个条目下方
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set. RecyclerView resets outRect to zero before each call, so the other
        // sides stay 0.
        outRect.bottom = space;
    }
}
