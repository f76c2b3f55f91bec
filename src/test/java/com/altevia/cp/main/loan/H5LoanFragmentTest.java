/*
 * Tests H5LoanFragment, the web page fragment shown in MainActivity, through the static
 * H5LoanFragment.webView that its instances share and whose Robolectric shadow records loads and
 * reloads. A fragment is reached either as the credit tab inside NewMemberFragment or by showing a
 * new one for a given tab type in the main container. Both helpers idle the looper and drain the
 * started screens, so later checks see only what the test causes. Script-bridge methods are called
 * directly, sometimes from a worker thread, and the tests check the javascript: URL loaded back,
 * the screens started and the dialogs and toasts shown.
 */
package com.altevia.cp.main.loan;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.cp.main.credit.NewMemberFragment;
import com.altevia.cp.main.credit.activities.RegisterCreditActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.activities.MyTicketsActivity;
import com.altevia.cp.main.mine.activities.SignInActivity;
import com.altevia.global.App;
import com.altevia.global.ExternalBrowser;
import com.altevia.service.LocationSvc;
import com.altevia.stub.ApiServer;
import com.altevia.stub.H5Routes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.amap.api.location.AMapLocation;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5LoanFragmentTest extends AppTest {
    /**
     * The MainActivity built by the latest openCreditTab or open call; lastStarted, returnFrom and
     * the receiveResult calls act on it.
     */
    private MainActivity main;

    /**
     * Each test starts logged out and with popupType 0, so any login state or popup mode is set
     * inside the test itself.
     */
    @Before
    public void loggedOut() {
        UserData.setUserData(null);
        ExternalBrowser.popupType = 0;
    }

    /**
     * popupType is static, so it is cleared after each test as well as before it.
     */
    @After
    public void reset() {
        ExternalBrowser.popupType = 0;
    }

    @Test
    public void eachTabTypeLoadsItsPageWithItsTitleBar() {
        // While logged out, the member URL carries the channel, the channel type and the app
        // version but no token, and the title text is hidden.
        H5LoanFragment member = openCreditTab();
        assertTrue(loadedUrl(), loadedUrl().startsWith(
                "https://www.webapp.example/voucherCenter/#/Member?channel=app&channelType=0&appVersion=3.9.3"));
        assertEquals(View.GONE, member.titleBuilder.findViewById(R.id.title_bar_title).getVisibility());
        Store.User user = logIn();
        // After logIn, updateFragmentsStatus must reload the member page with the token and the
        // user's mobile placed before the channel.
        main.updateFragmentsStatus();
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://www.webapp.example/voucherCenter/#/Member?token=tok-h5&mobile="
                + user.mobileNo + "&channel=app&channelType=0"));

        UserData.setUserData(null);
        H5LoanFragment home = open("tab_main");
        // While logged out, the home page path ends in null/null/0/0; once logged in it carries
        // tok-h5 and app in those first two segments.
        assertEquals(server.getBaseUrl() + "h5/quBillH5/qubill.html#/homePage/null/null/0/0", loadedUrl());
        // On tab_main the whole title bar is hidden, not only its text.
        assertEquals(View.GONE, home.titleBuilder.getVisibility());
        logIn();
        open("tab_main");
        assertEquals(server.getBaseUrl() + "h5/quBillH5/qubill.html#/homePage/tok-h5/app/0/393", loadedUrl());

        H5LoanFragment life = open("tab_life");
        assertEquals("https://www.webapp.example/voucherCenter/#/Classify?token=tok-h5&catalogType=0&channelType=0", loadedUrl());
        assertEquals(View.GONE, life.titleBuilder.findViewById(R.id.title_bar_left_back).getVisibility());

        H5LoanFragment jd = open("tab_jd");
        assertEquals("https://www.webapp.example/shopping/#/?token=tok-h5", loadedUrl());
        assertEquals(View.GONE, jd.titleBuilder.findViewById(R.id.title_bar_title).getVisibility());

        // tab_loan reads its URL from the loadUrl field of the JSON stored under LOAN_H5_DATA, so
        // the preference is written before the fragment opens.
        SharedPrefs.getInstance().putString("LOAN_H5_DATA", "{\"loadUrl\":\"" + server.getBaseUrl() + "h5/loanMarket\"}");
        H5LoanFragment loan = open("tab_loan");
        assertEquals(server.getBaseUrl() + "h5/loanMarket", loadedUrl());
        // The right title icon opens the loan market history page in AdvertisementWebViewActivity.
        loan.titleBuilder.findViewById(R.id.title_bar_right_icon).performClick();
        assertPageOpened("https://www.webapp.example/quBillH5/qubill.html#/loanMarketHistory/null", lastStarted().intent);
        // The web view is shared: one page's destroy leaves it to the others.
        main.getSupportFragmentManager().beginTransaction().remove(loan).commitNow();
        assertFalse(page().wasDestroyCalled());
    }

    @Test
    public void thePageTitleGoesToTheTitleBarAndItsProgressToTheProgressView() {
        H5LoanFragment fragment = open("tab_life");
        // webView is static, so this is the chrome client installed by the fragment opened last.
        WebChromeClient chrome = H5LoanFragment.webView.getWebChromeClient();

        chrome.onReceivedTitle(H5LoanFragment.webView, "生活缴费");
        chrome.onProgressChanged(H5LoanFragment.webView, 40);

        assertEquals("生活缴费", ((TextView) fragment.titleBuilder.findViewById(R.id.title_bar_title)).getText().toString());
        // Progress 40 shows on the progress view, and reaching 100 resets it to 0.
        assertEquals(40, H5LoanFragment.webView.getProgressView().getProgress());
        chrome.onProgressChanged(H5LoanFragment.webView, 100);
        assertEquals(0, H5LoanFragment.webView.getProgressView().getProgress());
    }

    @Test
    public void alipayAndJdUnionLinksLeaveThePage() {
        openCreditTab();
        WebViewClient client = H5LoanFragment.webView.getWebViewClient();

        // An alipays: link is taken over by the client and sent out as an ACTION_VIEW intent
        // carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(H5LoanFragment.webView, "alipays://platformapi/startapp?appId=1"));
        Intent alipay = lastStarted().intent;
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", alipay.getDataString());

        // the JD app is not installed (status 3): its download page opens in the browser
        assertTrue(client.shouldOverrideUrlLoading(H5LoanFragment.webView, "https://union-click.jd.com/jdc?e=1"));
        // Idling lets posted work run before the browser intent is read.
        idle();
        assertEquals("https://app.jd.com/android.html", lastStarted().intent.getDataString());

        // A page on the app's own web host is not overridden and stays in the web view.
        assertFalse(client.shouldOverrideUrlLoading(H5LoanFragment.webView, "https://www.webapp.example/other"));
        // an outside page goes to the browser, away from the page's script bridge; so does an http resource
        assertTrue(client.shouldOverrideUrlLoading(H5LoanFragment.webView, "https://outside.example/x"));
        assertEquals("https://outside.example/x", lastStarted().intent.getDataString());
        // The underlying WebView's settings must forbid mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) H5LoanFragment.webView.getView()).getSettings().getMixedContentMode());
    }

    @Test
    public void jumpToSystemRecSecondPageCopiesTheMobileAndReloadsOnReturn() throws Exception {
        // The first user comes from the server's ok reply for another number. Its token is then
        // invalidated and a different user logs in, so the clipboard must receive the current
        // user's mobile.
        UserData.setUserData(JsonUtils.parseObject(ApiServer.ok(server.store.userFor("13800000041"), ""), UserData.class));
        H5LoanFragment fragment = openCreditTab();
        fragment.loginTokenInvalid();
        // Drains the LoginActivity start caused by loginTokenInvalid so that returnFrom later
        // finds the partner page last.
        lastStarted();
        Store.User user = logIn(); // another user

        // get() blocks until the worker-thread call returns; idle then runs the main-thread work
        // that follows it.
        Executors.newSingleThreadExecutor().submit(() -> fragment.jumpToSystemRecSecondPage("https://partner.example/apply")).get();
        idle();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.mobileNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("手机号复制到粘贴板成功", ShadowToast.getTextOfLatestToast());
        returnFrom("https://partner.example/apply");
        // Returning from the partner page must reload the web view exactly once.
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void secondPagesOpenAndTheOneForRefreshReloadsOnReturn() {
        H5LoanFragment fragment = openCreditTab();

        // jumpToLoanSecondPage only opens the page; the refresh variant below also reloads when
        // that page returns.
        fragment.jumpToLoanSecondPage("https://www.webapp.example/loan/detail");
        assertPageOpened("https://www.webapp.example/loan/detail", lastStarted().intent);

        fragment.jumpToLoanSecondPageAndRefresh("https://www.webapp.example/loan/apply");
        returnFrom("https://www.webapp.example/loan/apply");
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void homeMenuAndTitleShowOrHideTheBottomBarAndTitle() {
        H5LoanFragment fragment = openCreditTab();
        View title = fragment.titleBuilder.findViewById(R.id.title_bar_title);

        // Mode 0 hides the main screen's bottom bar and shows the back button, and mode 1 brings
        // the bar back.
        fragment.operationHomeMenu(0);
        assertEquals(View.GONE, main.findViewById(R.id.main_layout_bottom).getVisibility());
        assertEquals(View.VISIBLE, fragment.titleBuilder.findViewById(R.id.title_bar_left_back).getVisibility());
        fragment.operationHomeMenu(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_bottom).getVisibility());

        // Mode 1 shows the title text and mode 0 hides it.
        fragment.operationHomeTitle(1);
        assertEquals(View.VISIBLE, title.getVisibility());
        fragment.operationHomeTitle(0);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void jumpToLoanMarketShowsTheLoanTab() {
        H5LoanFragment fragment = openCreditTab();

        fragment.jumpToLoanMarket();
        // Idling lets the tab switch complete before the checks that the loan tab is visible and
        // the credit tab hidden.
        idle();

        assertTrue(main.getFragment(R.id.main_tabLoan).isVisible());
        assertTrue(main.getFragment(R.id.main_tabCredit).isHidden());
    }

    @Test
    public void tokensGoToThePageScript() {
        H5LoanFragment fragment = openCreditTab();
        // Even with no user, getToken answers the page, with an empty mobileNo.
        fragment.getToken(); // no user
        assertTrue(loadedUrl(), loadedUrl().endsWith("\"mobileNo\":\"\",\"version\":393}')"));
        Store.User user = logIn();

        fragment.getShopToken();
        // getShopToken sends only the access token, wrapped in a getLoginInfo call.
        assertEquals("javascript:getLoginInfo('{\"accessToken\":\"tok-h5\"}')", loadedUrl());

        fragment.getToken();
        // getToken's getTokenFinish JSON carries the token, the channel, a device number starting
        // with android_, the mobile and a version.
        assertTrue(loadedUrl(), loadedUrl().startsWith(
                "javascript:getTokenFinish('{\"accessToken\":\"tok-h5\",\"channel\":\"app\",\"deviceNo\":\"android_"));
        assertTrue(loadedUrl(), loadedUrl().endsWith("\"mobileNo\":\"" + user.mobileNo + "\",\"version\":393}')"));
    }

    @Test
    public void loginAppLogsOutOpensLoginAndThenLoadsThePageForTheUser() {
        Store.User user = logIn();
        H5LoanFragment fragment = openCreditTab();

        // loginTokenInvalid logs the app out and starts LoginActivity for a result from the main
        // activity.
        fragment.loginTokenInvalid();
        assertFalse(App.isLogined);
        ShadowActivity.IntentForResult login = lastStarted();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        logIn();
        // A RESULT_OK reply from login makes the fragment load the member page again with the
        // token and mobile of the user now logged in.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://www.webapp.example/voucherCenter/#/Member?token=tok-h5&mobile="
                + user.mobileNo));
    }

    @Test
    public void getLocationInfoAsksForThePermissionThenSendsTheLocation() throws Exception {
        H5LoanFragment fragment = openCreditTab();

        Executors.newSingleThreadExecutor().submit(fragment::getLocationInfo).get(); // the bridge's thread
        idle();
        // Without the location permission, the call only shows a prompt dialog, which is
        // identified by its message.
        assertEquals("\"app\"想要获取\"地理位置\"", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AMapLocation location = new AMapLocation("gps");
        location.setCity("杭州市");
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        location.setAddress("西湖区文三路");
        // The fix is fed to the listener returned by LocationSvc.start, so the second
        // getLocationInfo has a location to send.
        LocationSvc.start(main).onLocationChanged(location);
        fragment.getLocationInfo();

        assertTrue(loadedUrl(), loadedUrl().startsWith("javascript:commitLocationInfo('{"));
        // Each pair is checked on its own, so the order of keys in the JSON does not matter.
        for (String pair : new String[]{"\"workCity\":\"杭州市\"", "\"currentLocLatitude\":\"30.25\"",
                "\"currentLocLongitude\":\"120.17\"", "\"currentLocAdd\":\"西湖区文三路\""}) {
            assertTrue(loadedUrl(), loadedUrl().contains(pair));
        }
    }

    @Test
    public void openLoanProductLoadsTheProductsAppLinkOrOpensItsPage() {
        Store.User user = logIn();
        H5LoanFragment fragment = openCreditTab();

        // A product URL on the app's web host is loaded in place, through the server's product
        // path with the user's mobile appended. The test polls because the load happens
        // asynchronously.
        fragment.openLoanProduct("https://www.webapp.example/product?productId=2");
        waitFor(() -> loadedUrl().contains("h5/product"));
        assertEquals(server.getBaseUrl() + "h5/product?productId=2&mobile=" + user.mobileNo, loadedUrl());

        // A URL on any other host opens in AdvertisementWebViewActivity instead.
        fragment.openLoanProduct("https://partner.example/loan");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertPageOpened("https://partner.example/loan", lastStarted().intent);
    }

    @Test
    public void jumpToNativePageOpensSignInOrCreditRegistration() {
        H5LoanFragment fragment = openCreditTab();

        // Page 1 opens SignInActivity and page 2 opens RegisterCreditActivity.
        fragment.jumpToNativePage(1);
        assertEquals(SignInActivity.class.getName(), lastStarted().intent.getComponent().getClassName());
        fragment.jumpToNativePage(2);
        assertEquals(RegisterCreditActivity.class.getName(), lastStarted().intent.getComponent().getClassName());
    }

    @Test
    public void theGiftDialogShowsOncePerDeviceAndLeadsToLoginOrTickets() {
        // With popupType 3, a finished page load shows the gift dialog. Its positive button leads
        // to login while logged out, and to MyTicketsActivity after that login succeeds.
        ExternalBrowser.popupType = 3;
        openCreditTab();

        pageFinished();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult login = lastStarted();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The lower 16 bits hold the fragment's own request code, which must be 514.
        assertEquals(514, login.requestCode & 0xffff);

        logIn();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(MyTicketsActivity.class.getName(), lastStarted().intent.getComponent().getClassName());

        // After the reset, a second finished load shows no dialog, so the dialog appeared only
        // once.
        ShadowAlertDialog.reset();
        pageFinished();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void otherwiseTheChannelsPopupShows() {
        // With popupType left at 0, the popup registered on the server for channel "app" is shown
        // instead, and its positive button opens its link.
        H5Routes.of(server).popups.put("app", new H5Routes.Popup("会员日", "本周五会员专享优惠", "https://www.webapp.example/day"));
        openCreditTab();

        pageFinished();
        // The popup arrives asynchronously, so the test waits for the dialog to appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("本周五会员专享优惠", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertPageOpened("https://www.webapp.example/day", lastStarted().intent);
    }

    @Test
    public void theHomePageTitleBarShowsOnScrollAndHidesAtTheTop() {
        H5LoanFragment home = open("tab_main");

        // Scrolling down 50 pixels shows the title bar, and after a second of looper time its
        // height is above zero.
        H5LoanFragment.webView.getView().scrollTo(0, 50);
        assertEquals(View.VISIBLE, home.titleBuilder.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.titleBuilder.getLayoutParams().height > 0);

        // Scrolling back to the top hides the bar again once a second has passed.
        H5LoanFragment.webView.getView().scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.titleBuilder.getVisibility());
    }

    /** The credit tab, as the app opens it. */
    private H5LoanFragment openCreditTab() {
        // GOTO 2 starts the main screen on the credit tab, whose H5LoanFragment sits in
        // NewMemberFragment's new_member_container.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("GOTO", 2)).setup().get();
        idle();
        NewMemberFragment member = (NewMemberFragment) main.getFragment(R.id.main_tabCredit);
        // Screens and dialogs raised during startup are cleared here, so each test sees only what
        // it causes.
        lastStarted();
        ShadowAlertDialog.reset();
        return (H5LoanFragment) member.getChildFragmentManager().findFragmentById(R.id.new_member_container);
    }

    /** Another mode of the page, in the main screen's fragment container. */
    private H5LoanFragment open(String tabType) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is built for its tab type and shown in main_fragment_container of a new
        // MainActivity.
        H5LoanFragment fragment = new H5LoanFragment(tabType);
        main.showFragment(R.id.main_fragment_container, fragment);
        idle();
        lastStarted();
        return fragment;
    }

    private Store.User logIn() {
        // The token is set on the record before ApiServer.ok builds the reply, so the parsed
        // UserData carries tok-h5 and the number 13800138000.
        Store.User user = server.store.userFor("13800138000");
        user.token = "tok-h5";
        UserData.setUserData(JsonUtils.parseObject(ApiServer.ok(user, ""), UserData.class));
        return user;
    }

    private void pageFinished() {
        H5LoanFragment.webView.getWebViewClient().onPageFinished(H5LoanFragment.webView, H5LoanFragment.webView.getUrl());
        // The client is called with the page's current URL, and 700 ms of looper time lets work
        // delayed by onPageFinished run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The page opened for a result closes. */
    private void returnFrom(String url) {
        ShadowActivity.IntentForResult started = lastStarted();
        assertPageOpened(url, started.intent);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static void assertPageOpened(String url, Intent intent) {
        assertEquals(AdvertisementWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("string_url"));
    }

    /** The screen opened last; Robolectric's lists of started screens are emptied. */
    private ShadowActivity.IntentForResult lastStarted() {
        ShadowActivity.IntentForResult last = null;
        // getNextStartedActivityForResult removes each entry it returns, so the loop ends holding
        // the last one; the empty while loop then drains the plain started list as well.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) last = next;
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return last;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowWebView page() {
        return shadowOf((WebView) H5LoanFragment.webView.getView());
    }

    private static String loadedUrl() {
        return page().getLastLoadedUrl();
    }
}
