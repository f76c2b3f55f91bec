/*
 * Checks that BanKaWebViewActivity reports its shown URL to the server's click route on the first
 * resume and again on each later resume. It drives the activity through Robolectric's lifecycle
 * and polls the recorded clicks.
 */
package com.altevia.cp.main.common;

import android.content.Intent;

import com.altevia.stub.BillRoutes;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class BanKaWebViewActivityTest extends AppTest {

    @Test
    public void everyResumeReportsTheShownUrl() {
        String url = server.getBaseUrl() + "h5/bill/banner?id=0";
        Intent intent = new Intent().putExtra("string_title", "信用卡免费办").putExtra("string_url", url);
        ActivityController<BanKaWebViewActivity> controller = Robolectric.buildActivity(BanKaWebViewActivity.class, intent).setup();
        BillRoutes routes = BillRoutes.of(server);
        waitFor(() -> routes.clicks.size() == 1);
        assertEquals(url, routes.clicks.get(0).url);

        // A pause followed by a resume must add a second click carrying the same URL.
        controller.pause().resume();
        waitFor(() -> routes.clicks.size() == 2);
        assertEquals(url, routes.clicks.get(1).url);
    }
}
