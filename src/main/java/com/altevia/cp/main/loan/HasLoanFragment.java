/*
 * Loan page state for a user who already has a loan: shows the available credit and hands clicks
 * on the detail link to the inherited listener.
 */
package com.altevia.cp.main.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;

/**
 * 借款页面-有已借款
 *
 */
public class HasLoanFragment extends AbsBaseFragment {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_available_limit)
    TextView mTvAvailableLimit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_has_loan;
    }

    @Override
    protected void initData() {
        //可借金额
        int creditLimit = app.userInfo.getCreditInfo().getAvailableLimit() / 100;
        // The shown value is the available limit divided by 100 with integer division, so 12399
        // becomes 123.
        mTvAvailableLimit.setText(String.valueOf(creditLimit));
    }

    @OnClick(R.id.tv_detail)
    public void onViewClicked(View view) {
        // Passes only the clicked view, with no extra data.
        listener.onStatusFragmentClick(view, null);
    }
}
