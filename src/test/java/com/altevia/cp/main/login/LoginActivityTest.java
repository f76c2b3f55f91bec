/*
 * Robolectric tests for LoginActivity against the stub server: a full SMS-code login, and the
 * forgot-password link opening the reset screen with the phone number already filled in.
 */
package com.altevia.cp.main.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.altevia.cp.R;
import com.altevia.cp.main.login.activities.ResetPwdActivity;
import com.altevia.stub.LoginRoutes;
import com.altevia.testing.AppTest;
import com.altevia.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The oldest login screen, on the same helpers as the live one. */
public class LoginActivityTest extends AppTest {
    private static final String PHONE = "13700137000";

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeLoginGoesThroughTheSameHelpers() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.etPhone.setText(PHONE);
        // Requesting a code shows a toast once the stub replies; a further idle lets the button's
        // disabled state settle before the assert.
        click(activity.btnDynamicGetCode);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.btnDynamicGetCode.isEnabled());

        // The stub server keeps the last code it sent to this number, and entering it enables the
        // login button.
        activity.etVerificationCode.setText(LoginRoutes.lastCode(server, PHONE));
        assertTrue(activity.btnLogin.isEnabled());
        click(activity.btnLogin);
        // The activity finishes once login succeeds, so the test waits for that before checking
        // the result.
        waitFor(activity::isFinishing);

        assertEquals(LoginActivity.ResultCode.RESULT_LOGIN_OK, shadowOf(activity).getResultCode());
        // Logging in with a code registers the number on the stub server and stores it as the
        // remembered login name.
        assertTrue(server.store.users.containsKey(PHONE));
        assertEquals(PHONE, SharedPrefs.getInstance(activity).getString("USER_LOGINNAME", ""));
    }

    @Test
    public void forgotPasswordOpensTheResetScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title's right text is tapped before the forgot-password link is used.
        click(activity.findViewById(R.id.title_right_textview));
        activity.etPhone.setText(PHONE);
        click(activity.findViewById(R.id.tv_forget_pwd));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), intent.getComponent().getClassName());
        // The typed number is passed to the reset screen as the "phoneNum" extra.
        assertEquals(PHONE, intent.getStringExtra("phoneNum"));
    }
}
