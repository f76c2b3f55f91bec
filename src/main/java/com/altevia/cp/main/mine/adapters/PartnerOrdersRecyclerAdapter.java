/*
 * Shows a list of OrderInfo rows, each an inflated item_partner_orders view that OrderHolder fills
 * with product, amount and a detail line of order number and creation time. The list is held by
 * reference, so a caller that changes it must notify the adapter. showDetail is read at bind time,
 * so a change reaches only rows bound afterwards.
 */
package com.altevia.cp.main.mine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.bases.BaseRecyclerAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.mine.model.OrderInfo;

import java.util.List;

/**
 * A partner's orders: product and amount per row, with the order number and time when details
 * are shown.
 */
public class PartnerOrdersRecyclerAdapter extends BaseRecyclerAdapter {
    private final Context context;
    private final List<OrderInfo> orders;
    /**
     * False until setShowDetail is called, so details start hidden.
     */
    private boolean showDetail;

    public PartnerOrdersRecyclerAdapter(Context context, List<OrderInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setShowDetail(boolean showDetail) {
        // Nothing is redrawn here; a notify call is needed afterwards for rows already on screen
        // to change.
        this.showDetail = showDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_partner_orders, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderHolder) holder).bindData(orders.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows instead of failing.
        return orders == null ? 0 : orders.size();
    }

    class OrderHolder extends BaseViewHolder<OrderInfo> {
        private final TextView tvProduct;
        private final TextView tvAmount;
        private final TextView tvDetail;

        OrderHolder(View view) {
            super(view);
            tvProduct = view.findViewById(R.id.ipo_tv_product);
            tvAmount = view.findViewById(R.id.ipo_tv_amount);
            tvDetail = view.findViewById(R.id.ipo_tv_detail);
        }

        @Override
        protected void setData(OrderInfo order, int position) {
            tvProduct.setText(order.getProductName());
            tvAmount.setText(order.getAmount());
            // The detail text is filled even when hidden, so a later bind with showDetail true
            // only has to change visibility.
            tvDetail.setText(context.getString(R.string.mine_order_detail, order.getOrderNo(), order.getCreateTime()));
            // GONE rather than INVISIBLE, so a hidden detail takes no room in the row.
            tvDetail.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        }
    }
}
