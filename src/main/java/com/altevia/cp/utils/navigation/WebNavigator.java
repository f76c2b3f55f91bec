package com.altevia.cp.utils.navigation;

import com.altevia.utils.ApiClient;
import com.tencent.smtt.sdk.WebView;

/** Opens the app's web pages. */
public class WebNavigator {

    /** The loan market (贷款超市) is the refusePay page. */
    public static void loadLoanMarket(WebView webView) {
        webView.loadUrl(ApiClient.getH5Url("refusePay"));
    }
}
