/*
 * Robolectric tests for LoanFragment, run inside a plain BaseActivity host against the stub
 * ApiServer. They check that product data fills the two loan items and the market card, that the
 * location state leads to a settings dialog or a city-switch dialog, and that each entry point
 * goes through login and on to the right screen. Each test gets a fresh host from reset, which
 * also resets the global flags, and closeHost tears that host down afterwards. Login is simulated
 * by writing UserData and handing the login result back to the host. Location is simulated by
 * pushing a fix into LocationSvc and idling the main looper.
 */
package com.altevia.cp.main.loan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.base.BaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.service.LocationSvc;
import com.altevia.stub.ApiServer;
import com.altevia.stub.LoanRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.ApiClient;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanFragmentTest extends AppTest {
    private ActivityController<BaseActivity> controller;
    private BaseActivity host;

    /** Logs the user of this mobile number in, as the login screen leaves it. */
    static Store.User login(ApiServer server, String mobile) {
        // The token is built from the mobile number, so later URL checks can predict it, for
        // example "token-13800000008".
        Store.User user = server.store.userFor(mobile);
        user.token = "token-" + mobile;
        // Builds the response shape the login screen parses: operationResult true, with id,
        // mobileNo and token taken from the stub user.
        UserData.setUserData(JsonUtils.parseObject("{\"operationResult\":true,\"data\":{\"id\":\"" + user.id
                + "\",\"mobileNo\":\"" + mobile + "\",\"token\":\"" + user.token + "\"}}", UserData.class));
        return user;
    }

    /** The device's location service reports this city. */
    static void locate(String city) {
        // Idling the main looper runs whatever the location callback posted, so dialogs and stored
        // city values exist before the test asserts on them.
        LocationSvc.start(RuntimeEnvironment.getApplication()).onLocationChanged(fix(city));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AMapLocation fix(String city) {
        // Only the city is set on the fix, with provider "lbs".
        AMapLocation location = new AMapLocation("lbs");
        location.setCity(city);
        return location;
    }

    /** The AMap client's last known location, kept on the device from an earlier run. */
    @Implements(AMapLocationClient.class)
    public static class ShadowAMapLocationClient {
        /**
         * This is static so a test can set it before the page reads the location; null stands for
         * a device that has no remembered location.
         */
        static AMapLocation lastKnown;

        @Implementation
        protected AMapLocation getLastKnownLocation() {
            return lastKnown;
        }
    }

    @Before
    public void reset() {
        // These globals are static and some tests change them, so each test starts from known
        // values.
        App.isChecking = false;
        AppConstants.isNetworkAvailable = true;
        AppConstants.isCitySwitchPending = false;
        // setup() drives the host through create, start and resume, so show() can commit fragments
        // synchronously.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        host = controller.get();
    }

    @After
    public void closeHost() {
        // Detaching unregisters the page from EventBus, so later tests' locations don't reach it.
        controller.pause().stop().destroy();
        // Reset again because the products test leaves isChecking true.
        App.isChecking = false;
    }

    private LoanFragment show() {
        LoanFragment fragment = new LoanFragment();
        // commitNow creates the fragment's views at once, so its view fields can be used as soon
        // as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void click(View view) {
        view.performClick();
        // Runs anything the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        click(dialog.getButton(button));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The screen the fragment asked for with this request code (the host adds the fragment's index). */
    private Intent startedForResult(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // Keeping only the low 16 bits compares the fragment's own code, so 227 matches however
        // the host encoded the index above it.
        assertEquals(requestCode, started.requestCode & 0xffff);
        // The same start is also the next started activity: take it off that list too.
        assertEquals(started.intent, shadowOf(host).getNextStartedActivity());
        return started.intent;
    }

    @Test
    public void productsFillTheItemsAndTheMarketCardButStayHiddenWhileChecking() {
        LoanFragment fragment = show();
        // Products load in the background, so this polls until the limit text shows the stub's
        // 50000.
        waitFor(() -> text(fragment.flLivDae, R.id.loan_item_limit).contains("50000"));

        assertEquals("最高可借50000元", text(fragment.flLivDae, R.id.loan_item_limit));
        assertEquals("月利率 1.5%", text(fragment.flLivJisu, R.id.loan_item_rate));
        assertEquals(2, ((LinearLayout) fragment.flLivJisu.findViewById(R.id.loan_item_tags)).getChildCount());
        assertEquals(View.VISIBLE, fragment.flLCvHuodai.getVisibility());
        assertEquals("贷款超市", fragment.flTvHuodaiContent.getText().toString());
        // The three products read are kept in the shared cache.
        assertEquals(3, AppConstants.productInfoCache.size());

        App.isChecking = true;
        // The cache is cleared so the second page loads the products again instead of reusing
        // them.
        AppConstants.productInfoCache.clear();
        server.store.products.get(2).tags.clear(); // the market card has no tag now
        LoanFragment checking = show();
        // Both items are hidden while checking, so the test waits on the cache refill instead of
        // on item text.
        waitFor(() -> AppConstants.productInfoCache.size() == 3);
        assertEquals("", checking.flTvHuodaiContent.getText().toString());
        assertEquals(View.GONE, checking.flLivJisu.getVisibility());
        assertEquals(View.GONE, checking.flLivDae.getVisibility());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void noCityAsksForLocationSettingsAndAnotherCityAsksToSwitch() {
        // With the location permission granted, the page goes straight to reading a location
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowAMapLocationClient.lastKnown = fix("上海市");
        LocationSvc.start(RuntimeEnvironment.getApplication());
        show(); // a cold start with a known location
        // A remembered city must not bring up the location-services message; String.valueOf
        // tolerates a missing message.
        assertFalse(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("定位服务"));

        // With no remembered location, the next page shows the location-services dialog.
        ShadowAMapLocationClient.lastKnown = null;
        show();
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(off).getMessage().toString().contains("定位服务"));
        press(off, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        // A fix for a city is reported while the page is showing; the dialog names it without the
        // trailing "市", so "北京市" becomes "北京".
        locate("北京市");
        AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("主人，是否切换到当前城市-北京", shadowOf(change).getMessage().toString());
        press(change, DialogInterface.BUTTON_POSITIVE);
        // Accepting the switch stores the shortened city name under "city_name".
        assertEquals("北京", SharedPrefs.getInstance().getString("city_name", null));
    }

    @Test
    public void fastLoanLogsInThenOpensTheNativeHomeOrTheH5LoanByLoanPhase() {
        locate("上海市");
        LoanFragment fragment = show();
        click(fragment.flLivJisu);
        // No user is logged in yet, so tapping the fast-loan item asks for login with request code
        // 227.
        Intent loginIntent = startedForResult(227);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        Store.User user = login(server, "13800000005");
        LoanRoutes.FastUser account = LoanRoutes.of(server).fastUser(user);
        // The home screen shows this as "12345", which is 1234567 divided by 100 with the
        // remainder dropped.
        account.creditInfo.availableLimit = 1234567;
        // Handing back a successful login result lets the page continue the fast-loan action the
        // user started.
        shadowOf(host).receiveResult(loginIntent, LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, null);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(LoanHomeActivity.class.getName(), home.getComponent().getClassName());
        // The fast-loan product is passed on with id 2.
        assertEquals(2, home.getIntExtra("productId", 0));

        LoanHomeActivity homeActivity = Robolectric.buildActivity(LoanHomeActivity.class, home).setup().get();
        assertEquals("12345", ((TextView) homeActivity.findViewById(R.id.tv_available_limit)).getText().toString());
        click(homeActivity.findViewById(R.id.tv_detail));
        assertEquals(H5LoanActivity.class.getName(),
                shadowOf(homeActivity).getNextStartedActivity().getComponent().getClassName());

        // Loan phase 1 makes the next tap open the H5 loan page instead of the native home; the
        // user is already logged in, so no login screen comes first.
        account.loanPhase = new LoanRoutes.LoanPhase(1);
        click(fragment.flLivJisu);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(host).getNextStartedActivity();
        assertEquals(H5LoanActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://app.example/fastH5/fast.html#/index/?mobile=13800000005&source=2&productId=2", h5.getStringExtra("string_url"));
        assertEquals("急速小额", h5.getStringExtra("string_title"));
    }

    @Test
    public void largeLoanMarketCardAndHelpCenterOpenTheirPages() {
        locate("上海市");
        LoanFragment fragment = show();
        click(fragment.flLivDae);
        // The large-loan item uses its own login request code, 228.
        Intent loginIntent = startedForResult(228);
        login(server, "13800000006");
        shadowOf(host).receiveResult(loginIntent, LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, null);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent large = shadowOf(host).getNextStartedActivity();
        assertEquals(ShowWithWebViewActivity.class.getName(), large.getComponent().getClassName());
        assertEquals("大额贷", large.getStringExtra("string_title"));
        // Only the prefix is checked because the URL goes on with more query text after the mobile
        // number.
        assertTrue(large.getStringExtra("string_url").startsWith(server.getBaseUrl() + "h5/doudouqian?mobile=13800000006"));

        // A checkLogin reply whose data is null makes the page show its "JSON数据异常" toast instead
        // of opening a page.
        server.route("doudouqian/checkLogin", request -> ApiServer.ok(null, ""));
        click(fragment.flLivDae);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("JSON数据异常", ShadowToast.getTextOfLatestToast());

        // Both pages are started during the click itself, so no wait is needed before reading the
        // started intent.
        click(fragment.flLCvHuodai);
        Intent market = shadowOf(host).getNextStartedActivity();
        assertTrue(market.getStringExtra("string_url").endsWith("#/refusePay"));
        assertEquals("贷款超市", market.getStringExtra("string_title"));

        click(fragment.flTvHelpCenter);
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(ShowWithWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(ApiClient.buildH5Url("helpCenter"), help.getStringExtra("string_url"));
    }
}
