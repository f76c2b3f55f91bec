/*
 * Checks how WebViewHelper classifies the page a WebView has loaded. Flow pages such as the
 * fast-application and bill pages are not "general", while the member VIP page is recognised by
 * its exact route.
 */
package com.altevia.cp.utils;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperPagesTest {

    /**
     * Builds a WebView pointed at the given URL, which is the only thing the page checks here
     * receive.
     */
    private static WebView at(String url) {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.loadUrl(url);
        return webView;
    }

    @Test
    public void flowPagesAreNotGeneralAndMemberPagesAreKnown() {
        // Only the path and fragment after this base change between the cases.
        String base = "http://127.0.0.1/";
        assertTrue(WebViewHelper.isGeneralPage(at(base + "h5/index.html")));
        assertFalse(WebViewHelper.isGeneralPage(at(base + "fastH5/fast.html#/basicInfo")));
        assertFalse(WebViewHelper.isGeneralPage(at(base + "quBillH5/qubill.html#/ocr?step=1")));
        assertFalse(WebViewHelper.isGeneralPage(at(base + "h5/refusePay")));
        // applyLoan itself is a flow page, its sub-pages are general
        assertFalse(WebViewHelper.isGeneralPage(at(base + "fastH5/fast.html#/applyLoan")));
        assertTrue(WebViewHelper.isGeneralPage(at(base + "fastH5/fast.html#/applyLoan/confirm")));

        assertTrue(WebViewHelper.isMemberVipPage(at(base + "quBillH5/qubill.html#/memberVip/2")));
        // "memberVipCredit" is rejected, so the VIP check is not a plain prefix match on
        // "memberVip".
        assertFalse(WebViewHelper.isMemberVipPage(at(base + "quBillH5/qubill.html#/memberVipCredit/2")));
    }
}
