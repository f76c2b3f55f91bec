/*
 * Shows a grid of top-up amounts for the bill type passed in the launching intent and opens a
 * payment confirmation dialog when one is tapped. initData reads the "type" and "title" extras,
 * sets the title bar to the title followed by "充值", and fills payInfos with eight fixed entries.
 * initView hands that same list to a PayInfoAdapter and relies on initData having filled it first.
 * The activity registers itself as the dialog's pay type listener, so the pay type the user picks
 * comes back to onPayTypeClick and is shown as a message.
 */
package com.altevia.cp.main.bill.detail.periodwater;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.altevia.utils.DialogUtils;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.PayInfo;
import com.altevia.cp.main.bill.detail.adapters.PayInfoAdapter;
import com.altevia.cp.main.common.PayComfirmDialog;
import com.altevia.cp.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class WaterPayActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener, PayComfirmDialog.PayTypeListener {
    @BindView(com.finsphere.qucredit.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_phonenum)
    TextView tvPhonenum;
    @BindView(R.id.lv_water_electric_detail)
    GridView lvPhoneTraffic;
    PayInfoAdapter adapter;
    /**
     * Shared between initData, which fills it, and the adapter built in initView; it is cleared
     * and refilled rather than replaced, so the instance given to the adapter stays the one
     * holding the entries.
     */
    List<PayInfo> payInfos;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.bill_water_electric_pay_activity;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Kept in a field because onItemClick reuses it as the dialog title; if the extra is
        // missing it is null and the title bar reads "null充值" through string concatenation.
        title = intent.getStringExtra("title");
        titleBar.setMiddleTitleText(title + "充值");
        tvType.setText(type);

        if (payInfos == null) {
            payInfos = new ArrayList<>();
        } else {
            payInfos.clear();
        }
        // Each entry pairs a display label with a separate money value; entries appear in the grid
        // in the order they are added here.
        payInfos.add(new PayInfo().setTitle("30元").setMoney(29.94));
        payInfos.add(new PayInfo().setTitle("50元").setMoney(29.94));
        payInfos.add(new PayInfo().setTitle("50元").setMoney(4.49));
        payInfos.add(new PayInfo().setTitle("80元").setMoney(9.19));
        payInfos.add(new PayInfo().setTitle("100元").setMoney(18.89));
        payInfos.add(new PayInfo().setTitle("200元").setMoney(29.89));
        payInfos.add(new PayInfo().setTitle("300元").setMoney(59.89));
        payInfos.add(new PayInfo().setTitle("500元").setMoney(59.89));
    }


    @Override
    protected void initView() {
        // The adapter and click listener are created only once; on later calls the existing
        // adapter is told to redraw from the refilled list.
        if (adapter == null) {
            adapter = new PayInfoAdapter(this, payInfos);
            lvPhoneTraffic.setAdapter(adapter);
            lvPhoneTraffic.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item comes from the view's tag under PayInfoAdapter.TAG_KEY rather than from
        // position, and taps on views without a PayInfo tag do nothing.
        Object tag = view.getTag(PayInfoAdapter.TAG_KEY);
        if (tag != null && tag instanceof PayInfo) {
            PayInfo payInfo = (PayInfo) tag;
            // Passing this as the listener routes the user's pay type choice back to
            // onPayTypeClick below.
            new PayComfirmDialog(activity, this, payInfo).setTitleText(title).show();
        }
    }

    private PayComfirmDialog.PayTypeListener payTypeListener = new PayComfirmDialog.PayTypeListener() {
        @Override
        public void onPayTypeClick(PayComfirmDialog dialog, PayComfirmDialog.PayType payType) {

        }

    };


    @Override
    public void onPayTypeClick(PayComfirmDialog dialog, PayComfirmDialog.PayType payType) {
        // Shows the chosen pay type's toString text in a message dialog.
        DialogUtils.showMessage(activity, payType.toString());
    }
}
