/*
 * Exercises LoginActivity end to end under Robolectric against the stub server from AppTest:
 * SMS-code, password and one-click login, the resend countdown, input checks, failure replies, and
 * the links to other screens. Tests open the activity through open(), which passes the LOGIN_TO
 * extra, and act through click(), which idles the main looper after each click. The phone-state
 * permission is granted before each test and the one-click result is reset after it, so every test
 * starts from the same state.
 */
package com.altevia.cp.main.login.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.cp.syc.BillSycService;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.stub.LoginRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.SharedPrefs;
import com.chuanglan.shanyan_sdk.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    private static final String PHONE = "13800138000";

    @Before
    public void grantPhoneState() {
        // AndPermission then grants at once instead of opening its permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void resetOneClick() {
        // Runs after every test so a one-click result set by one test, as in the carrier-token
        // test, does not carry into the next.
        a_2.setResult(a_2.CODE_NOT_AVAILABLE, "{}");
    }

    /**
     * Builds the activity with the given LOGIN_TO value and runs it through setup(), so its views
     * are bound and it is resumed when returned.
     */
    private static LoginActivity open(int loginTo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.LOGIN_TO, loginTo);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Clicks, then idles so the debounced click listeners take clicks again. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text on the right of the title bar swaps between password and SMS-code mode; each call
     * flips the mode once, so a second call returns to the first mode.
     */
    private static void switchMode(LoginActivity activity) {
        click(activity.titleBar.findViewById(R.id.title_bar_right_text));
    }

    @Test
    public void passwordLoginFromTheTitleBarSwitchSucceeds() {
        Store.User user = server.store.userFor(PHONE);
        user.password = AliasUtils.encode("abc123");
        // With LOGIN_TO 1 the screen opens on the SMS-code rows, as the first assertion checks.
        LoginActivity activity = open(1);
        assertEquals(View.VISIBLE, activity.laLlVerification.getVisibility());

        switchMode(activity);
        assertEquals(View.VISIBLE, activity.laLlPassword.getVisibility());
        assertEquals(View.GONE, activity.laLlVerification.getVisibility());
        activity.laEtAccount.setText(PHONE);
        activity.laEtPassword.setText("abc123");
        click(activity.laTvLogin);
        waitFor(activity::isFinishing);

        // A successful login shows up in many places at once: the result code, the global login
        // flag and user data, the API token copied from the stub user, the saved login name and
        // auto-login flag, the push account, the started sync service and main screen, and an
        // empty login stack.
        assertEquals(LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, shadowOf(activity).getResultCode());
        assertTrue(App.isLogined);
        assertEquals(PHONE, UserData.getInstance().getUserInfo().getMobileNo());
        assertEquals(user.token, ApiClient.token);
        assertEquals(PHONE, SharedPrefs.getInstance(activity).getString("USER_LOGINNAME", ""));
        assertEquals(PHONE, com.tencent.android.tpush.XGPushManager.getAccount());
        assertTrue(SharedPrefs.getInstance(activity).getBoolean("USER_AUTOLOGIN", false));
        assertEquals(BillSycService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((App) RuntimeEnvironment.getApplication()).loginStack.isEmpty());
    }

    @Test
    public void getSmsCodeShowsTheServersMessageAndCounts60Seconds() {
        LoginActivity activity = open(0);
        activity.laEtAccount.setText(PHONE);
        assertTrue(activity.laTvGetSms.isEnabled());

        click(activity.laTvGetSms);
        // The toast appears once the send reply is handled; the test idles once more before
        // checking the button.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The message masks the number: from 13800138000 the first three and last four digits stay
        // and the middle four become stars, giving 138****8000.
        assertEquals("验证码已发送至138****8000", ShadowToast.getTextOfLatestToast());
        // The stub records the code it sent, so the test can read it back; it is six characters
        // long.
        assertEquals(6, LoginRoutes.lastCode(server, PHONE).length());
        assertFalse(activity.laTvGetSms.isEnabled());
        assertEquals("60秒后重发", activity.laTvGetSms.getText().toString());
        // Worked timing: the label reads 60 at the start and 30 after 30 seconds; after 31 more
        // seconds (61 in all) the button is enabled again and shows its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重发", activity.laTvGetSms.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(activity.laTvGetSms.isEnabled());
        assertEquals(activity.getString(R.string.str_get_sms_code), activity.laTvGetSms.getText().toString());
    }

    @Test
    public void smsCodeLoginOfANewUserCreatesItAndOffersTheCouponAfterASecond() {
        // Cleared first, so the later assertion proves that the SMS login of a new user set the
        // flag.
        AppConstants.isFirstLaunch = false;
        LoginActivity activity = open(0);
        activity.laEtAccount.setText(PHONE);
        click(activity.laTvGetSms);
        waitFor(() -> LoginRoutes.lastCode(server, PHONE) != null && ShadowToast.getLatestToast() != null);
        activity.laEtVerification.setText(LoginRoutes.lastCode(server, PHONE));
        click(activity.laTvLogin);
        waitFor(activity::isFinishing);

        assertEquals(LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, shadowOf(activity).getResultCode());
        // The stub had no user for this number before the login; now it has one, and the client
        // uses that user's token.
        assertTrue(server.store.users.containsKey(PHONE));
        assertEquals(server.store.users.get(PHONE).token, ApiClient.token);
        assertTrue(AppConstants.isFirstLaunch);
        // The coupon goes to whatever screen is current a second later.
        ResetPwdActivity next = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // Advancing one second lets the delayed coupon dialog appear; it shows on the newly built
        // ResetPwdActivity, which App.currentActivity reports as current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("新用户专享优惠券", shadowOf(dialog).getTitle().toString());
        assertSame(next, App.currentActivity());
    }

    @Test
    public void aBadPhoneOrPasswordShowsItsMessageAndSendsNothing() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Both routes count every request that reaches them, so a final count of 0 proves neither
        // the SMS send nor the login was attempted.
        server.route("sms/sendSmsLoginCode", r -> { requests.incrementAndGet(); return "{}"; });
        server.route("user/login", r -> { requests.incrementAndGet(); return "{}"; });
        LoginActivity activity = open(0);
        // Seven digits are too few for a phone number, so the get-code button is disabled, yet a
        // click still shows the invalid-phone message.
        activity.laEtAccount.setText("1380013");
        assertFalse(activity.laTvGetSms.isEnabled());

        click(activity.laTvGetSms);
        assertEquals(activity.getString(R.string.str_invalid_phone), ShadowToast.getTextOfLatestToast());
        switchMode(activity);
        activity.laEtAccount.setText(PHONE);
        // A three-character password is rejected with the invalid-password message before any
        // request is made.
        activity.laEtPassword.setText("123");
        click(activity.laTvLogin);
        assertEquals(activity.getString(R.string.str_invalid_password), ShadowToast.getTextOfLatestToast());

        // The pause and the idle give any request already under way time to reach the routes
        // before the count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedLoginGives328AndTheServersMessage() {
        server.store.userFor(PHONE).password = AliasUtils.encode("abc123");
        LoginActivity activity = open(0);
        switchMode(activity);
        activity.laEtAccount.setText(PHONE);
        // The stub holds the encoded form of abc123, so this password does not match.
        activity.laEtPassword.setText("wrong123");
        click(activity.laTvLogin);
        // displayLevel "1": a dialog with the server's text
        waitFor(() -> shadowOf(activity).getResultCode() == LoginActivity.ResultCode.RESULT_CANCELED);
        assertEquals("手机号或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a wrong SMS code: level "0", a message
        switchMode(activity);
        // The account field is shared by both modes and still holds the number from the password
        // attempt, so only the code is entered.
        activity.laEtVerification.setText("000000");
        click(activity.laTvLogin);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录异常:验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The client stays logged out after both failures.
        assertFalse(App.isLogined);
    }

    @Test
    public void anUnparsableLoginReplyIsAFailure() {
        // The SMS login route answers with text that is not JSON; the activity treats this as a
        // failed login, shows a generic message, sets the cancel result and stays open.
        server.route("user/smsVCodeLogin", r -> "<<not json>>");
        LoginActivity activity = open(0);
        activity.laEtAccount.setText(PHONE);
        activity.laEtVerification.setText("123456");
        click(activity.laTvLogin);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.ResultCode.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneClickLoginSignsInWithTheCarriersToken() {
        // The stub issues the token for PHONE, so a login with it resolves to that number, as the
        // last assertion checks.
        String token = LoginRoutes.issueFlashToken(server, PHONE);
        // The one-click result is set before the activity is opened, with a body that carries the
        // stub token.
        a_2.setResult(1000, "{\"appId\":\"app\",\"accessToken\":\"" + token + "\",\"telecom\":\"CMCC\","
                + "\"timestamp\":\"1\",\"randoms\":\"r\",\"version\":\"2\",\"sign\":\"s\",\"device\":\"d\"}");
        LoginActivity activity = open(0);

        click(activity.findViewById(R.id.la_iv_sy_one_click_login));
        waitFor(activity::isFinishing);

        assertEquals(LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals(PHONE, UserData.getInstance().getUserInfo().getMobileNo());
    }

    @Test
    public void oneClickLoginWithoutASimSaysSo() {
        // This test sets no one-click result of its own; the click reports that no SIM card was
        // detected and the screen stays open.
        LoginActivity activity = open(0);
        click(activity.findViewById(R.id.la_iv_sy_one_click_login));
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("未检测到sim卡", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordShowsAndHidesAccountClearsAndFocusedRowsShade() {
        LoginActivity activity = open(0);
        switchMode(activity);
        // Each click on the eye icon toggles between plain and masked password display.
        click(activity.laIvPasswordCanSee);
        assertTrue(activity.laEtPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(activity.laIvPasswordCanSee);
        assertTrue(activity.laEtPassword.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Text in the account field shows its clear icon; clearing empties the field and hides the
        // icon again.
        activity.laEtAccount.setText(PHONE);
        assertEquals(View.VISIBLE, activity.laIvAccountDelete.getVisibility());
        click(activity.laIvAccountDelete);
        assertEquals("", activity.laEtAccount.getText().toString());
        assertEquals(View.GONE, activity.laIvAccountDelete.getVisibility());

        // Focus moves from the account row to the password row, so the password row takes the
        // shadow background and the account row goes back to normal.
        activity.laEtAccount.requestFocus();
        activity.laEtPassword.requestFocus();
        // Each getDrawable call returns a separate object, so the backgrounds are compared by
        // their constant state, not by identity.
        assertSame(activity.getDrawable(R.drawable.bg_la_input_shadow).getConstantState(),
                activity.laLlPassword.getBackground().getConstantState());
        assertSame(activity.getDrawable(R.drawable.bg_la_input_normal).getConstantState(),
                activity.laLlAccount.getBackground().getConstantState());
    }

    @Test
    public void theRegisterProtocolOpensItsPage() {
        LoginActivity activity = open(0);
        click(activity.findViewById(R.id.la_tv_register_protocol));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertisementWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Only the end of the URL is checked.
        assertTrue(intent.getStringExtra("string_url").endsWith("registrationAgreement.html"));
    }

    @Test
    public void forgotPasswordOpensResetPwdWithTheNumber() {
        LoginActivity activity = open(0);
        switchMode(activity);
        // The typed number goes to the reset screen in the phoneNum extra, the same extra that
        // ResetPwdActivityTest uses to prefill the phone field.
        activity.laEtAccount.setText(PHONE);
        click(activity.laTvForgetPassword);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PHONE, intent.getStringExtra("phoneNum"));
    }

    @Test
    public void backGives328() {
        LoginActivity activity = open(0);
        // The back key finishes the screen with the cancel result code.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.ResultCode.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
