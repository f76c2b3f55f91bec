/*
 * Shows partner orders in a vertical RecyclerView, or an empty-page layout when there are none.
 * Orders arrive from the fragment arguments in initData or later through onOrdersLoaded. Both
 * paths replace the contents of the single orders list and then call refreshView, which picks the
 * visible view and redraws the adapter. The adapter is built once, on the first initialisation,
 * over that same list.
 */
package com.altevia.cp.main.mine.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.altevia.cp.R;
import com.altevia.cp.main.bases.RefreshableFragment;
import com.altevia.cp.main.mine.model.OrderInfo;
import com.altevia.cp.main.mine.adapters.PartnerOrdersRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartnerOrdersFragment extends RefreshableFragment<OrderInfo> {

    public static final String ARG_ORDER_TYPE = "orderType";
    /**
     * Key whose argument value initData casts to List<OrderInfo>; a missing or null value leaves
     * orders as it is.
     */
    public static final String ARG_DATA_KEY = "data";

    public static final int ORDER_TYPE_1 = 1;
    public static final int ORDER_TYPE_2 = 2;
    public static final int ORDER_TYPE_3 = 3;
    public static final int ORDER_TYPE_COUNT = 3;

    @BindView(R.id.fpo_rv_content)
    RecyclerView fpoRvContent;
    @BindView(R.id.layout_empty_page)
    RelativeLayout layoutEmptyPage;

    /**
     * Never reassigned, only cleared and refilled, so the list object handed to the adapter in
     * setupRecyclerView is the one later updates change.
     */
    List<OrderInfo> orders = new ArrayList<>();
    PartnerOrdersRecyclerAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_partner_orders;
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
    }

    @Override
    protected void initData() {
        if (hasArguments()) {
            Bundle arguments = getArguments();
            if (arguments.containsKey(ARG_DATA_KEY)) {
                Object data = arguments.get(ARG_DATA_KEY);
                if (data != null) {
                    List<OrderInfo> orderList = (List<OrderInfo>) data;
                    orders.clear();
                    orders.addAll(orderList);
                }
            }
        }
        refreshView();
    }

    private void setupRecyclerView() {
        // Setup runs only when initCount is zero, so later initialisations keep the existing
        // adapter instead of building another one.
        if (initCount == 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            fpoRvContent.setLayoutManager(layoutManager);
            adapter = new PartnerOrdersRecyclerAdapter(context, orders);
            adapter.setShowDetail(true);
            fpoRvContent.setAdapter(adapter);
        }
    }

    public void refreshView() {
        // Before the view is created the call does nothing, but the data stays in orders for a
        // later call.
        if (isViewCreated) {
            if (orders == null || orders.isEmpty()) {
                showEmptyView();
            } else {
                showContentView();
                // Only the content branch notifies the adapter; an empty list just hides the
                // RecyclerView.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showEmptyView() {
        layoutEmptyPage.setVisibility(View.VISIBLE);
        fpoRvContent.setVisibility(View.GONE);
    }

    private void showContentView() {
        layoutEmptyPage.setVisibility(View.GONE);
        fpoRvContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrdersLoaded(List<OrderInfo> orderInfos) {
        orders.clear();
        orders.addAll(orderInfos);
        refreshView();
    }

}
