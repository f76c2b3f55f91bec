/*
 * Builds the registration URL from the H5 base and, when ApiClient has a token, appends it as the
 * only query parameter; then the parent loads it under a fixed title.
 */
package com.altevia.cp.main.credit.activities;

import android.text.TextUtils;

import com.altevia.cp.R;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.utils.ApiClient;

/** 信用注册: the credit registration page, for the logged-in user when there is one. */
public class RegisterCreditActivity extends ShowWithWebViewActivity {

    @Override
    protected void initData() {
        String token = ApiClient.getToken();
        // With token "abc" the page gets "?token=abc"; with no token the bare page loads.
        getIntent().putExtra("string_url", ApiClient.buildH5Url("registerCredit")
                + (TextUtils.isEmpty(token) ? "" : "?token=" + token));
        getIntent().putExtra("string_title", getString(R.string.h5_register_credit_title));
        super.initData();
    }
}
