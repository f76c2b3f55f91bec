/*
 * Checks that PartnerOrdersFragment shows the orders passed in its arguments, and that later loads
 * switch between the list and the empty page. The fragment is added to a bare host activity with a
 * Bundle holding the parsed orders. The test then reads the fragment's RecyclerView and empty-page
 * views directly. It then feeds onOrdersLoaded an empty list and after that a one-order list. Each
 * step's visibility and row count depend on the step before it, so the order of these calls
 * matters.
 */
package com.altevia.cp.main.mine.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.mine.model.OrderInfo;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PartnerOrdersFragmentTest extends AppTest {

    /**
     * Parses a JSON array into OrderInfo objects through JsonUtils. The test uses it both for the
     * fragment arguments and for the later onOrdersLoaded calls.
     */
    private static List<OrderInfo> orders(String json) {
        return JsonUtils.parseList(json, OrderInfo.class);
    }

    @Test
    public void showsTheOrdersOfItsArgumentsOrTheEmptyPageAndRefreshes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PartnerOrdersFragment fragment = new PartnerOrdersFragment();
        Bundle args = new Bundle();
        // Copying into an ArrayList gives putSerializable a Serializable value whatever list type
        // the parser returns.
        args.putSerializable(PartnerOrdersFragment.ARG_DATA_KEY, new ArrayList<>(orders(
                "[{productName:'大额贷',orderNo:'NO1001',amount:'5000',createTime:'2024-05-01'},"
                        + "{productName:'信用卡',orderNo:'NO1002',amount:'0',createTime:'2024-05-02'}]")));
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views exist before the
        // assertions read them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.fpoRvContent;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, fragment.layoutEmptyPage.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Creates a holder of view type 0 and binds position 1, the second order, whose amount is
        // '0'. The detail view is expected visible even for a zero amount.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("信用卡", ((TextView) row.itemView.findViewById(R.id.ipo_tv_product)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ipo_tv_detail).getVisibility());

        // An empty list hides the RecyclerView and shows the empty page instead.
        fragment.onOrdersLoaded(Collections.emptyList());
        assertEquals(View.VISIBLE, fragment.layoutEmptyPage.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        fragment.onOrdersLoaded(orders("[{productName:'小额贷',orderNo:'NO1003',amount:'800',createTime:'2024-05-03'}]"));
        // A count of 1 rather than 3 shows that each load replaces the previous rows.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
