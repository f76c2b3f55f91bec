/*
 * Reads the product id (default 2) and an optional user from the intent, stores the user on app,
 * and shows HasLoanFragment. When that fragment reports a click through StatusFragmentListener, it
 * builds the loan URL from the stored user's mobile number and opens H5LoanActivity with the same
 * title and product id.
 */
package com.altevia.cp.main.loan;

import android.content.Intent;
import android.view.View;

import com.altevia.base.AbsBaseActivity;
import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.entities.HJQBUserInfo;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;

/**
 * The native home of a loan product (extra "productId": 1 large, 2 fast) for its user (extra
 * "userInfo"): the status page with the available limit; its detail opens the product's loan page.
 */
public class LoanHomeActivity extends AbsBaseActivity implements AbsBaseFragment.StatusFragmentListener {
    private int productId;

    @Override
    protected int getLayoutId() {
        return R.layout.loan_home_activity;
    }

    @Override
    protected void initViews() {
        // A missing extra means product 2; any id other than 1 gets the fast-loan title.
        productId = getIntent().getIntExtra("productId", 2);
        HJQBUserInfo userInfo = (HJQBUserInfo) getIntent().getSerializableExtra("userInfo");
        // A null extra keeps app's previous user, and onStatusFragmentClick reads
        // app.getUserInfo(), so a user must be there by the time the detail is clicked.
        if (userInfo != null) app.userInfo = userInfo;
        ((TitleBar) findViewById(R.id.loan_home_title_bar)).setMiddleTitleText(getProductTitle());
        showFragment(R.id.loan_home_container, new HasLoanFragment());
    }

    private String getProductTitle() {
        return getString(productId == 1 ? R.string.big_amount_loan : R.string.fast_small_loan);
    }

    @Override
    public void onStatusFragmentClick(View view, Object data) {
        String mobile = app.getUserInfo().getMobileNo();
        Intent intent = new Intent(this, H5LoanActivity.class);
        // Product 1 uses buildLoanUrl. Any other id goes through buildProductLoanUrl, passed as a
        // string: product 2 gives "2".
        intent.putExtra("string_url", productId == 1 ? ApiClient.buildLoanUrl(mobile, "2")
                : ApiClient.buildProductLoanUrl(mobile, "2", String.valueOf(productId)));
        intent.putExtra("string_title", getProductTitle());
        intent.putExtra("productId", productId);
        startActivity(intent);
    }
}
