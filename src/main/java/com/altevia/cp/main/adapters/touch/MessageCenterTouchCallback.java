/*
 * Lets a message row be swiped left and passes that swipe to the adapter, while rows of other
 * holder types get no swipe direction. The class plugs into ItemSwipeHelper by overriding its
 * SwipeCallback hooks. The adapter passed in is stored and is used only when a swipe completes.
 */
package com.altevia.cp.main.adapters.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.altevia.cp.main.adapters.MessageCenterRecyclerAdapter;

public class MessageCenterTouchCallback extends ItemSwipeHelper.SwipeCallback{
    private MessageCenterRecyclerAdapter adapter;
    /**
     * The adapter must not be null by the time a left swipe finishes, because onSwiped calls it
     * without a check.
     */
    public MessageCenterTouchCallback(MessageCenterRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 不允许拖动，滑动方向标志为4 (message rows only, not the load-more footer)
        return makeMovementFlags(0, viewHolder instanceof MessageCenterRecyclerAdapter.MessageHolder ? ItemTouchHelper.LEFT : 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return current.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only LEFT reaches the adapter and any other direction is ignored, which matches the
        // single swipe direction granted in getMovementFlags.
        switch (direction) {
            case ItemTouchHelper.LEFT:
                adapter.onItemDismiss(viewHolder);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}
