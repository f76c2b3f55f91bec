/*
 * Supplies the recharge price tiles for an adapter view, one PayInfo per tile, showing its title
 * and price. Each bound view is tagged with its PayInfo under TAG_KEY, so a click handler can read
 * the item straight from the view.
 */
package com.altevia.cp.main.bill.detail.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.PayInfo;

import java.util.List;
import java.util.Locale;

/** The recharge price tiles; each tile's view carries its PayInfo under TAG_KEY. */
public class PayInfoAdapter extends BaseAdapter {
    public static final int TAG_KEY = R.id.pay_info_tag;

    private final Context context;
    private final List<PayInfo> payInfos;

    public PayInfoAdapter(Context context, List<PayInfo> payInfos) {
        this.context = context;
        this.payInfos = payInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter view draws no tiles.
        return payInfos == null ? 0 : payInfos.size();
    }

    @Override
    public PayInfo getItem(int position) {
        return payInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and the text and tag below are set on every call
        // so no old tile's data stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bill_pay_info_item, parent, false);
        PayInfo payInfo = getItem(position);
        ((TextView) view.findViewById(R.id.pay_item_title)).setText(payInfo.getTitle());
        ((TextView) view.findViewById(R.id.pay_item_money)).setText(String.format(Locale.CHINA, "售价 %.2f元", payInfo.getMoney()));
        // Set on each bind, so a reused view always carries the PayInfo it now shows, not the one
        // it showed before.
        view.setTag(TAG_KEY, payInfo);
        return view;
    }
}
