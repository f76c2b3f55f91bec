/*
 * Drives LoginActivityOld under Robolectric against the stub server from AppTest, covering three
 * cases: a password login, the back key, and the register-agreement link inside the protocol text.
 * Each test builds a fresh activity through setup(), so create, start and resume have all run
 * before any view is touched.
 */
package com.altevia.cp.main.login.activities;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityOldTest extends AppTest {
    private static final String PHONE = "13900139000";

    /**
     * Idling the main looper after the click runs whatever the click posted, so the next step sees
     * its effects.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginGoesThroughTheSameHelpers() {
        // The stub user's password is stored in the AliasUtils.encode form, the same form the
        // reset test later reads back from the stub.
        server.store.userFor(PHONE).password = AliasUtils.encode("abc123");
        LoginActivityOld activity = Robolectric.buildActivity(LoginActivityOld.class).setup().get();

        // Switches to password mode before the phone and password fields are filled.
        click(activity.lnaBtnSwitchLoginMode);
        activity.etPhone.setText(PHONE);
        activity.etPassword.setText("abc123");
        click(activity.btnLogin);
        waitFor(activity::isFinishing);

        assertEquals(LoginActivityOld.ResultCodes.LOGIN_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals(PHONE, UserData.getInstance().getUserInfo().getMobileNo());
    }

    @Test
    public void backGives328() {
        LoginActivityOld activity = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivityOld.ResultCodes.LOGIN_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aProtocolLinkOpensItsPageInTheApp() {
        LoginActivityOld activity = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
        Spanned text = (Spanned) activity.lnaTvSeeProtocol.getText();
        // If the agreement title were missing from the text, indexOf would give -1, no span would
        // be found and the [0] access would fail the test.
        int at = text.toString().indexOf("《注册协议》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(activity.lnaTvSeeProtocol);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBillBlueWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.app-portal.example/bills/#!/agreement/register", intent.getStringExtra("string_url"));
        assertEquals("app注册协议", intent.getStringExtra("string_title"));
    }
}
