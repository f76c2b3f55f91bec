package com.altevia.cp.main.adapters.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets rows of a RecyclerView be swiped away, as its SwipeCallback allows.
 */
public class ItemSwipeHelper extends ItemTouchHelper {

    public ItemSwipeHelper(SwipeCallback callback) {
        super(callback);
    }

    /**
     * A callback for swiping only: rows are never dragged onto others.
     */
    public abstract static class SwipeCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
    }
}
