/*
 * Tests CashierActivity and Cashier2Activity as opened by their static launchers from a
 * PayBackActivity host; the intent the host started is read from its shadow and used to build the
 * cashier. Before each test a server user gets a token and a pay password encoded with AliasUtils,
 * and UserData is set to that user's id and token. To pay, the test taps the pay button, fills in
 * the password dialog and submits it. It then waits for the cashier to finish and checks the
 * toast, the result code and the JSON reply stored under KEY_RESULT.
 */
package com.altevia.cp.main.lifepay.cmm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.bill.paymoney.PayBackActivity;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CashierActivityTest extends AppTest {

    @Before
    public void logIn() {
        // The user record for this number gets the token and encoded password. The tests below
        // show that 112233 pays and any other password is refused.
        Store.User user = server.store.userFor("13800002222");
        user.token = "tok-cashier";
        user.payPassword = AliasUtils.encode("112233");
        UserData.setUserData(JsonUtils.parseObject("{\"data\":{\"id\":\"" + user.id + "\",\"token\":\"tok-cashier\"}}", UserData.class));
    }

    /** Opens the cashier the way its launcher does, from a host screen. */
    private static <T extends Activity> T open(Class<T> cls, Intent launched) {
        return Robolectric.buildActivity(cls, launched).setup().get();
    }

    /** Taps pay (once the last tap's debounce has passed) and returns the password dialog. */
    private static Dialog tapPay(CashierActivity cashier) {
        shadowOf(Looper.getMainLooper()).idle();
        cashier.findViewById(R.id.btn_pay).performClick();
        // getLatestDialog returns the newest dialog shown anywhere, so the pay tap must be what
        // opened it.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps pay, types the password into the dialog and submits it. */
    private static void pay(CashierActivity cashier, String password) {
        Dialog dialog = tapPay(cashier);
        ((EditText) dialog.findViewById(R.id.pay_et_password)).setText(password);
        dialog.findViewById(R.id.pay_btn_submit).performClick();
        // Submitting must dismiss the dialog at once, before the payment reply arrives.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheOrderAndPaysWithThePassword() {
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        // The first two arguments come back in the reply as rechargeType and tradeId. The last two
        // fill the detail and money views.
        CashierActivity.launchCash(host, "BLM", "W1", "水费账单 2024-05", "35.50");
        CashierActivity cashier = open(CashierActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("水费账单 2024-05", cashier.tvDetail.getText().toString());
        assertEquals("35.50", cashier.tvMoney.getText().toString());

        pay(cashier, "112233");
        // back is ignored while the payment runs
        cashier.onBackPressed();
        assertFalse(cashier.isFinishing());
        // The payment completes asynchronously, so waitFor polls until the cashier finishes
        // itself.
        waitFor(cashier::isFinishing);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        String reply = shadowOf(cashier).getResultIntent().getStringExtra(CashierActivity.KEY_RESULT);
        assertEquals("W1", JsonUtils.getValue(JsonUtils.getValue(reply, "data"), "tradeId"));
        assertEquals("BLM", JsonUtils.getValue(JsonUtils.getValue(reply, "data"), "rechargeType"));
    }

    @Test
    public void closingSendsNothingAndAWrongPasswordReturnsOne() {
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        CashierActivity.launchCash(host, "BLM", "W2", "电费账单", "12.00");
        CashierActivity cashier = open(CashierActivity.class, shadowOf(host).getNextStartedActivity());

        // Closing with pay_tv_close dismisses the dialog without finishing the cashier, so the
        // same screen can still be paid afterwards.
        Dialog dialog = tapPay(cashier);
        dialog.findViewById(R.id.pay_tv_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(cashier.isFinishing());

        pay(cashier, "999999");
        waitFor(cashier::isFinishing);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password still finishes the cashier, but with result code 1 instead of
        // RESULT_OK.
        assertEquals(1, shadowOf(cashier).getResultCode());
    }

    @Test
    public void thePhoneCashierRechargesTheNumber() {
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        // launchCash2 takes the mobile number first and an integer type last. Both return in the
        // reply's data as mobile and type, with the type as the string "2".
        Cashier2Activity.launchCash2(host, "13912345678", "P5", "手机充值50元", "50", 2);
        Cashier2Activity cashier = open(Cashier2Activity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("手机充值50元", cashier.tvDetail.getText().toString());

        pay(cashier, "112233");
        // As with the first cashier, back is ignored until the payment finishes.
        cashier.onBackPressed();
        assertFalse(cashier.isFinishing());
        waitFor(cashier::isFinishing);

        // The success toast names the number and the amount that were passed to launchCash2.
        assertEquals("充值成功，13912345678 到账 50 元", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        String data = JsonUtils.getValue(shadowOf(cashier).getResultIntent().getStringExtra(CashierActivity.KEY_RESULT), "data");
        assertEquals("13912345678", JsonUtils.getValue(data, "mobile"));
        assertEquals("2", JsonUtils.getValue(data, "type"));
    }
}
