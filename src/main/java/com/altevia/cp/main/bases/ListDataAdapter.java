/*
 * Base RecyclerView adapter that maps positions to a list of items plus an optional trailing
 * footer row. getItemCount and getItemViewType read the data and showFooter fields on every call.
 * While showFooter is set, a position past the end of the data is reported as the footer, and
 * onBindViewHolder binds item rows from the list and skips that footer. The two listener fields
 * are only stored and returned here.
 */
package com.altevia.cp.main.bases;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 列表数据适配器(带有data的数据固定,头部, 尾部)
 */
public abstract class ListDataAdapter<T> extends BaseRecyclerAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = TYPE_HEADER+1;
    public static final int TYPE_FOOTER = TYPE_ITEM+1;
    /**
     * Number of rows added to the count when showFooter is true; it defaults to one.
     */
    protected int footerCount = 1;
    protected int headerCount = 0;
    protected Context context;
    protected boolean hasHeader = false;
    protected List<T> data;
    protected boolean showFooter = false;
    protected OnItemClickListener clickListener;
    protected OnItemDataClickListener<T> dataClickListener;

    public ListDataAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Items are bound by adapter position; the footer row is bound to no item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder,position);
    }

    public void bindItem(BaseViewHolder holder, int position){
        // The footer row has no backing item, so this must return before data.get, which would be
        // out of range for that position.
        if (getItemViewType(position) == TYPE_FOOTER) return;
        holder.bindData(data.get(position),position);
    }

    /**************************************** 数据 ********************************************************/
    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData(){
        return this.data;
    }

    @Override
    public int getItemCount() {
        // For example, three items with showFooter true give 3 + 1 = 4. A null list with the
        // footer shown gives 1, and a null list without it gives 0.
        int count = 0;
        if (showFooter) {
            count += footerCount;
        }

        if (data != null) {
            count += data.size();
        }

        return count;
    }

    /**
     * 获取多种itemView布局的类型
     *
     * @param position 一共有两种类型：TYPE_ITEM，TYPE_FOOTER
     * @return type
     */
    @Override
    public int getItemViewType(int position) {
        // When the footer is shown, any position at or beyond data.size() counts as the footer, so
        // with three items position 3 is TYPE_FOOTER. With the footer hidden, every position is
        // TYPE_ITEM.
        if (this.showFooter && (this.data == null || this.data.size() <= position))
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                return new Object();
            case TYPE_ITEM:
                // hasHeader defaults to false, so the offset is 0 and position indexes data
                // directly.
                int offset = hasHeader ? headerCount : 0;
                return data.get(position - offset);
            case TYPE_FOOTER:
                return new Object();
            default:
                return null;
        }
    }

    /************************* Listener ***************************/
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isShowFooter(){
        return this.showFooter;
    }

    public OnItemDataClickListener<T> getDataClickListener() {
        return dataClickListener;
    }

    public void setDataClickListener(OnItemDataClickListener<T> dataClickListener) {
        this.dataClickListener = dataClickListener;
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemDataClickListener<T> {
        void onItemDataClick(View view, T data, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
