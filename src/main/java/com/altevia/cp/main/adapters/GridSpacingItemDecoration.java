/*
 * Sets the gaps around each cell of a RecyclerView grid from its adapter position and the column
 * count, leaving out the top edge of the first row and the outer side of the edge columns, and
 * never setting a bottom gap.
 */
package com.altevia.cp.main.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int childPosition = parent.getChildAdapterPosition(view);

        // No top spacing for the first row; edge columns get spacing only on their inner side
        if (spanCount > childPosition) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // The column is the position modulo spanCount; with spanCount 3, position 4 is column 1, a
        // middle column, so it gets spacing on both sides and, being past the first row, on top as
        // well.
        if (childPosition % spanCount == 0) {
            outRect.left = 0;
            outRect.right = spacing;
        } else if (spanCount - 1 == childPosition % spanCount) {
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
