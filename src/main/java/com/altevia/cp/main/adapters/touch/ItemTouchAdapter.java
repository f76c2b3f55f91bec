package com.altevia.cp.main.adapters.touch;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose rows can be moved or swiped away by the user.
 */
public interface ItemTouchAdapter {

    void onItemMove(int fromPosition, int toPosition);

    /** The row of this holder was swiped away. */
    void onItemDismiss(RecyclerView.ViewHolder holder);
}
