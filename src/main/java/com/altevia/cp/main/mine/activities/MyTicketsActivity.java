/*
 * initViews wires a plain text list to rows with an empty view, and loadData fetches
 * myWallet/coupons and rebuilds rows from the reply's data array, one formatted line per coupon.
 * rows is shared by the adapter and the callback, so it is cleared and refilled in place and the
 * adapter is told afterwards.
 */
package com.altevia.cp.main.mine.activities;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons (tickets). The screen that opened it for a result gets RESULT_OK when it
 * closes, so it can refresh what the coupons change.
 */
public class MyTicketsActivity extends AbsBaseActivity {
    /**
     * The adapter reads this very list object; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_tickets_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setMiddleTitleText(getString(R.string.mine_tickets_title));
        ListView list = findViewById(R.id.mt_lv_tickets);
        emptyView = findViewById(R.id.mt_tv_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // While rows is empty, both before the reply arrives and after a reply with no coupons,
        // the list shows emptyView instead.
        list.setEmptyView(emptyView);
        // Set up front, so the caller gets RESULT_OK however the screen is left, whether the
        // coupons loaded or not.
        setResult(RESULT_OK);
    }

    @Override
    protected void loadData() {
        requester.request(ApiClient.getServiceUrl("myWallet/coupons"), ApiClient.buildParams(false), new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                // A null list leaves rows empty after the clear, so the empty view shows rather
                // than rows from an earlier load.
                List<Ticket> tickets = JsonUtils.parseList(JsonUtils.getValue(json, "data"), Ticket.class);
                rows.clear();
                if (tickets != null) {
                    for (Ticket ticket : tickets) {
                        // Each coupon fills the mine_ticket_row format with title, amount and
                        // expiry date, in that order.
                        rows.add(getString(R.string.mine_ticket_row, ticket.title, ticket.amount, ticket.expireDate));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, true);
    }

    /** A coupon as the server sends it. */
    static class Ticket {
        String title;
        String amount;
        String expireDate;
    }
}
