/*
 * Robolectric tests for LoanH5Fragment in a bare BaseActivity, reading the URLs its embedded web
 * view loads through ShadowWebView. On the default channel a guest sees an index page; after login
 * the page loads a firstIndex URL built from the token, mobile number, channel, device id and a
 * trailing 300. On another channel the page asks the stub server for a market-jump URL instead.
 * appBuild puts App.channel back after each test because one test changes it.
 */
package com.altevia.cp.main.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.altevia.base.BaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.view.BBWebView;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.stub.LoanRoutes;
import com.altevia.testing.AppTest;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in this version hosts the page, so it runs in a plain activity as a caller would. */
public class LoanH5FragmentTest extends AppTest {
    private BaseActivity host;
    private LoanH5Fragment fragment;
    private BBWebView webView;

    @Before
    public void host() {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void appBuild() {
        App.channel = AppConstants.CHANNEL_APP;
    }

    private ShadowWebView show() {
        fragment = new LoanH5Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The BBWebView is the first child of the layout_webview container, and getView() gives
        // the Android WebView that the shadow wraps.
        webView = (BBWebView) ((ViewGroup) fragment.getView().findViewById(R.id.layout_webview)).getChildAt(0);
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private Intent startedForResult(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The low 16 bits hold the fragment's own request code, whatever the host encoded above
        // them.
        assertEquals(requestCode, started.requestCode & 0xffff);
        // The same start is also the next started activity: take it off that list too.
        assertEquals(started.intent, shadowOf(host).getNextStartedActivity());
        return started.intent;
    }

    @Test
    public void appBuildLoadsTheIndexForTheGuestThenTheUserAfterLogin() {
        ShadowWebView web = show();
        assertEquals(ApiClient.buildH5Url("unLoginIndex"), web.getLastLoadedUrl());
        // An alert dialog is shown as the guest page opens.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        fragment.loginApp();
        Intent login = startedForResult(LoanH5Fragment.REQUEST_CODE_LOGIN);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoanFragmentTest.login(server, "13800000008");
        shadowOf(host).receiveResult(login, LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, null);
        // The expected URL has the form firstIndex/token-13800000008/13800000008/<channel>/<device
        // id>/300.
        assertEquals(ApiClient.buildH5Url("firstIndex") + "/token-13800000008/13800000008/" + App.channel
                + "/" + AppLog.getDeviceId(host) + "/300", web.getLastLoadedUrl());
    }

    @Test
    public void secondPageOpensAnAdvertisementAndHomeReloadsOnReturn() {
        ShadowWebView web = show();
        fragment.jumpToLoanSecondPage("https://partner.example/apply");
        Intent second = startedForResult(LoanH5Fragment.REQUEST_CODE_SECOND_PAGE);
        assertEquals(AdvertisementWebViewActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("https://partner.example/apply", second.getStringExtra("string_url"));

        // Navigating away first shows that the reload on return is what puts the index URL back.
        webView.loadUrl("https://partner.example/elsewhere");
        // A cancelled result still reloads the home page.
        shadowOf(host).receiveResult(second, Activity.RESULT_CANCELED, null);
        assertEquals(ApiClient.buildH5Url("unLoginIndex"), web.getLastLoadedUrl());
    }

    @Test
    public void otherBuildsAskForTheMarketJumpAndTheIconOffersCustomerService() throws Exception {
        App.channel = "flower";
        LoanRoutes.of(server).marketJumps.put("flower", "https://market.example/flower");
        ShadowWebView web = show();
        // The market URL comes from the stub server in the background, so the test polls for it.
        waitFor(() -> "https://market.example/flower".equals(web.getLastLoadedUrl()));

        LoanFragmentTest.login(server, "13800000009");
        LoanRoutes.of(server).marketJumps.put("flower", "https://market.example/flower/2");
        // get() blocks until loginApp has returned, so an exception thrown on that worker thread
        // fails the test here.
        Executors.newSingleThreadExecutor().submit(fragment::loginApp).get(); // the bridge's thread
        waitFor(() -> "https://market.example/flower/2".equals(web.getLastLoadedUrl()));
        // The title bar's right icon opens a dialog that contains the customer service number.
        fragment.getView().findViewById(R.id.title_bar_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(host.getString(R.string.customer_service_phone)));
    }
}
