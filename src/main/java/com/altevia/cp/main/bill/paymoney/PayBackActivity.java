/*
 * Repayment screen that binds a title bar, three amount text views, a bank icon and three detail
 * rows from its layout. initData sets the title to "还款" and writes only the currency prefix into
 * the amount fields. initView does nothing, and a single click handler covers the second and third
 * detail rows.
 */
package com.altevia.cp.main.bill.paymoney;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;

public class PayBackActivity extends AbsBaseActivity {
    @BindView(R.id.bar_payback)
    TitleBar barPayback;
    @BindView(R.id.tv_payback_count)
    TextView tvPaybackCount;
    @BindView(R.id.tv_payback_least)
    TextView tvPaybackLeast;
    @BindView(R.id.tv_detail_level1)
    TextView tvDetailLevel1;
    @BindView(R.id.tv_payback_pay)
    TextView tvPaybackPay;
    @BindView(R.id.iv_detial_bankIcon)
    ImageView ivDetialBankIcon;
    @BindView(R.id.tv_detail_level2)
    TextView tvDetailLevel2;
    @BindView(R.id.tv_detail_level3)
    TextView tvDetailLevel3;

    @Override
    protected int getLayoutId() {
        return R.layout.bill_paymoney_payback_activity;
    }

    @Override
    protected void initData() {
        barPayback.setMiddleTitleText("还款");
        // Each of the three amount fields gets only the "¥ " prefix here, with no number appended.
        tvPaybackCount.setText("¥ ");
        tvPaybackLeast.setText("¥ ");
        tvPaybackPay.setText("¥ ");
    }

    @Override
    protected void initView() {

    }

    /**
     * One handler serves both detail rows and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.tv_detail_level2, R.id.tv_detail_level3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_level2:
                break;
            case R.id.tv_detail_level3:
                break;
        }
    }
}
