/*
 * Checks WebViewHelper.loadProductInfo against the stub server. On success it fills the shared
 * productInfoCache before calling back on the main thread. On an unparsable reply it shows a toast
 * and never calls back.
 */
package com.altevia.cp.utils;

import android.os.Looper;

import com.altevia.cp.entities.LoanProductInfoResult;
import com.altevia.cp.main.bill.paymoney.PayBackActivity;
import com.altevia.global.AppConstants;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class WebViewHelperTest extends AppTest {

    @Test
    public void loadProductInfoFillsTheCacheThenCallsBackOnTheMainThread() {
        PayBackActivity activity = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        AtomicReference<LoanProductInfoResult> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The cache is static, so it is cleared first so that the size of 3 checked in the
        // callback comes from this load alone.
        AppConstants.productInfoCache.clear();

        WebViewHelper.loadProductInfo(activity, r -> {
            // the cache is already filled when the callback runs
            assertEquals(3, AppConstants.productInfoCache.size());
            thread.set(Thread.currentThread());
            result.set(r);
        });
        // The callback runs asynchronously, so the test polls until it has stored a result.
        waitFor(() -> result.get() != null);

        // The recorded thread must be the main looper's, which proves the callback is posted to
        // the UI thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("50000", AppConstants.productInfoCache.get(1).getLimit());
        // The second product info in the reply carries product id 2.
        assertEquals(2, result.get().getProductInfos().get(1).getProductId());
    }

    @Test
    public void anUnparsableReplyShowsItsToastAndCallsNothing() {
        // Replaces the product-info route with a reply that is not JSON.
        server.route("version/getproductinfo", request -> "<<not json>>");
        PayBackActivity activity = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        AtomicReference<LoanProductInfoResult> result = new AtomicReference<>();

        WebViewHelper.loadProductInfo(activity, result::set);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("JSON数据异常", ShadowToast.getTextOfLatestToast());
        // The callback was never invoked, so the reference stays null.
        assertNull(result.get());
    }
}
