package com.altevia.cp.main.bases;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A RecyclerView row holder: binds the row's ButterKnife fields and keeps the item it shows.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected View mRootView;
    protected T holderData;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /** Keeps the item, then shows it. */
    public void bindData(T data, int position) {
        holderData = data;
        setData(data, position);
    }

    public T getHolderData() {
        return holderData;
    }

    protected abstract void setData(T data, int position);
}
