/*
 * initViews finds the two text views, and loadData fills them from the myWallet/walletsAndCoupons
 * reply parsed as WalletInfo. A reply that fails leaves both views as laid out, showing the
 * server's message when one was parsed.
 */
package com.altevia.cp.main.mine.activities;

import android.widget.TextView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.main.mine.beans.WalletInfo;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

/**
 * The user's wallet: its money and how many coupons the user holds.
 */
public class MyWalletActivity extends AbsBaseActivity {
    private TextView tvMoney;
    private TextView tvCoupons;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_wallet_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setMiddleTitleText(getString(R.string.mine_wallet_title));
        tvMoney = findViewById(R.id.mw_tv_money);
        tvCoupons = findViewById(R.id.mw_tv_coupons);
    }

    @Override
    protected void loadData() {
        requester.request(ApiClient.getServiceUrl("myWallet/walletsAndCoupons"), ApiClient.buildParams(false), new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                WalletInfo wallet = JsonUtils.parseObject(json, WalletInfo.class);
                // An unparseable reply ends without a message; a parsed failure shows its
                // displayInfo. Either way neither view is touched.
                if (wallet == null || !wallet.isOperationResult()) {
                    if (wallet != null) DialogUtils.showMessage(context, wallet.getDisplayInfo());
                    return;
                }
                tvMoney.setText(wallet.getWalletMoney());
                // The count is an int that WalletInfo makes 0 when data is absent; three coupons
                // fill mine_coupons_count with 3.
                tvCoupons.setText(getString(R.string.mine_coupons_count, wallet.getCouponsCount()));
            }
        }, true);
    }
}
