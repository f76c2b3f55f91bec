/*
 * Adapts a list for a ListView using holders. getView creates a holder only when no recycled row
 * is given, stores it in the row's tag, and binds the row on every call; subclasses supply the
 * creation and the binding.
 */
package com.altevia.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import butterknife.ButterKnife;

/**
 * A ListView adapter in the RecyclerView manner: rows are made by onCreateViewHolder for their
 * view type, kept on the row view and bound by onBindViewHolder.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null rather than throwing.
        return data == null || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.getConvertView();
            // Storing the holder on the row lets recycled rows skip creation and view lookups.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Binding runs on every call, so onBindViewHolder must set each view it uses, or a
        // recycled row keeps its old values.
        onBindViewHolder(holder, position);
        return convertView;
    }

    /** Holds one row view; binds the subclass's ButterKnife fields to it. */
    public static class BaseViewHolder {
        private final View convertView;

        public BaseViewHolder(View convertView) {
            this.convertView = convertView;
            // Binding here gives each subclass holder its annotated fields just by calling super.
            ButterKnife.bind(this, convertView);
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
