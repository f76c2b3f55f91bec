/*
 * Runs a full password reset on ResetPwdActivity against the stub server. The number comes in
 * through the phoneNum extra, a code is requested and read back from the stub, and submitting that
 * code with a new password finishes the screen. The final check compares encoded forms, since the
 * stub holds passwords encoded with AliasUtils.encode.
 */
package com.altevia.cp.main.login.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.stub.LoginRoutes;
import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ResetPwdActivityTest extends AppTest {
    private static final String PHONE = "13600136000";

    @Test
    public void aCodeAndANewPasswordResetThePassword() {
        server.store.userFor(PHONE).password = AliasUtils.encode("old123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("phoneNum", PHONE);
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        // The phoneNum extra prefills the phone field.
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.rp_et_phone)).getText().toString());

        TextView getCode = activity.findViewById(R.id.rp_tv_get_code);
        getCode.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // 136****6000 keeps the first three and last four digits of 13600136000.
        assertEquals("验证码已发送至136****6000", ShadowToast.getTextOfLatestToast());
        // The get-code button is disabled once a code has been sent.
        assertFalse(getCode.isEnabled());

        ((EditText) activity.findViewById(R.id.rp_et_code)).setText(LoginRoutes.lastCode(server, PHONE));
        ((EditText) activity.findViewById(R.id.rp_et_password)).setText("new456");
        activity.findViewById(R.id.rp_tv_submit).performClick();
        waitFor(activity::isFinishing);

        // The stub user's password is replaced by the encoded new password.
        assertEquals(AliasUtils.encode("new456"), server.store.users.get(PHONE).password);
    }
}
