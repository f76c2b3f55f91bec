/*
 * Lays out a real 300×600 RecyclerView as a three-column grid of six cells, each 50 pixels high,
 * with a single decoration. It reads the offsets the decoration gives each cell through
 * calculateItemDecorationsForChild, formatted as one left,top,right,bottom string so a single
 * assertion compares all four sides. The uniform and margin decorations must give every cell the
 * same value on each side. The grid spacing must vary by column and row.
 */
package com.altevia.cp.main.adapters;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemDecorationsTest {

    /** A laid-out 3-column grid of six cells with the decoration. */
    private static RecyclerView grid(RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // Two rows of 50 pixels fit easily in 600, so all six cells get laid out and
                // findViewByPosition finds each one.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Without the measure and layout passes the layout manager holds no child views, and the
        // offset lookup would get null.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        return list;
    }

    /** The offsets of the cell at a position, as left,top,right,bottom. */
    private static String offsets(RecyclerView list, int position) {
        Rect rect = new Rect();
        list.getLayoutManager().calculateItemDecorationsForChild(list.getLayoutManager().findViewByPosition(position), rect);
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    @Test
    public void uniformDecorationsPadEverySide() {
        RecyclerView uniform = grid(new UniformSpacingDecoration(8));
        RecyclerView margin = grid(new MarginItemDecoration(6));
        for (int position = 0; position < 6; position++) {
            assertEquals("8,8,8,8", offsets(uniform, position));
            assertEquals("6,6,6,6", offsets(margin, position));
        }
    }

    @Test
    public void gridSpacingLeavesTheOuterEdgesAndTheFirstRowFlush() {
        RecyclerView list = grid(new GridSpacingItemDecoration(10, 3));
        // With spacing 10 in three columns, a cell has no inset on an outer side: the left column
        // gets only a right inset, the middle one both sides and the right column only a left
        // inset. A top inset appears from the second row on, so position 3 (row 2, column 0) gives
        // 0,10,10,0.
        assertEquals("0,0,10,0", offsets(list, 0));
        assertEquals("10,0,10,0", offsets(list, 1));
        assertEquals("10,0,0,0", offsets(list, 2));
        assertEquals("0,10,10,0", offsets(list, 3));
        assertEquals("10,10,0,0", offsets(list, 5));
    }
}
