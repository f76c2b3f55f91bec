/*
 * Exercises PaymentHelper, which turns order data into a started CashierActivity or, through
 * recharge, into a password payment whose reply goes to a callback. The helper is built either on
 * an activity, with a null second argument, or on a fragment. For each case the tests check the
 * request code and the extras of the intent it starts. Incomplete orders produce an error toast
 * and start nothing. recharge needs a server user whose token and encoded pay password match the
 * UserData that is set.
 */
package com.altevia.cp.main.lifepay.helper;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.bill.paymoney.PayBackActivity;
import com.altevia.cp.main.lifepay.cmm.CashierActivity;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentHelperTest extends AppTest {

    @Test
    public void startCashierOpensTheCashierAndRefusesAnIncompleteOrder() {
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        PaymentHelper helper = new PaymentHelper(host, null);

        // An empty detail string counts as incomplete, so the toast shows and no screen starts.
        helper.startCashier("话费", "", "T100", "30", "0");
        assertEquals("支付参数错误，请稍候重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The channel comes out as "CP" although it is not among the arguments, and a null amount
        // is not rejected: it arrives as an empty KEY_ORDERCOUNT.
        helper.startCashier("话费", "手机充值30元", "T100", null, "0");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CashierActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CashierActivity.RC_CASHIER, started.requestCode);
        assertEquals("CP", started.intent.getStringExtra(CashierActivity.KEY_CHANNEL));
        assertEquals("T100", started.intent.getStringExtra(CashierActivity.KEY_ORDERID));
        assertEquals("手机充值30元", started.intent.getStringExtra(CashierActivity.KEY_ORDERDETAIL));
        assertEquals("", started.intent.getStringExtra(CashierActivity.KEY_ORDERCOUNT));
    }

    @Test
    public void aFragmentHelperTipsAndOpensTheCashierForTheFragment() {
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "pay").commitNow();
        PaymentHelper helper = new PaymentHelper(fragment);

        // For the fragment helper, a null order id is the missing field that triggers the toast.
        helper.startCashierWithTitle("水费", "水费账单", null, "35.50", "BLM", "0");
        assertEquals("支付参数错误，请稍候重试！", ShadowToast.getTextOfLatestToast());

        // startCashierWithTitle passes its fifth argument on as the channel and its fourth as the
        // amount.
        helper.startCashierWithTitle("水费", "水费账单", "W7", "35.50", "BLM", "0");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // a request started by a fragment carries the fragment's index in its upper bits
        assertEquals(CashierActivity.RC_CASHIER, started.requestCode & 0xffff);
        // Masking with 0xffff must give RC_CASHIER, and shifting right by 16 must leave a nonzero
        // index, which shows the fragment started the request rather than the host.
        assertTrue(started.requestCode >> 16 > 0);
        assertEquals("BLM", started.intent.getStringExtra(CashierActivity.KEY_CHANNEL));
        assertEquals("35.50", started.intent.getStringExtra(CashierActivity.KEY_ORDERCOUNT));
    }

    @Test
    public void handleOperationResultOpensTheCashierOnlyForASuccessfulReply() {
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        PaymentHelper helper = new PaymentHelper(host, null);

        // A reply whose operationResult is false starts nothing.
        helper.handleOperationResult("{\"operationResult\":false,\"displayInfo\":\"订单已失效\"}");
        assertNull(shadowOf(host).getNextStartedActivity());

        // A successful reply's orderID, content and amount become the order id, detail and count
        // extras, and the channel is set to "BLM".
        helper.handleOperationResult("{\"operationResult\":true,\"data\":{\"orderID\":\"E9\",\"content\":\"电费账单\",\"amount\":\"88.00\"}}");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("BLM", started.getStringExtra(CashierActivity.KEY_CHANNEL));
        assertEquals("E9", started.getStringExtra(CashierActivity.KEY_ORDERID));
        assertEquals("电费账单", started.getStringExtra(CashierActivity.KEY_ORDERDETAIL));
        assertEquals("88.00", started.getStringExtra(CashierActivity.KEY_ORDERCOUNT));
    }

    @Test
    public void rechargePaysWithTheEncodedPasswordAndHandsTheReplyOn() {
        // The pay password is 135790, so the first recharge with 000000 fails and the second
        // succeeds. The callback receives a reply in both cases.
        Store.User user = server.store.userFor("13800001111");
        user.token = "tok-helper";
        user.payPassword = AliasUtils.encode("135790");
        UserData.setUserData(JsonUtils.parseObject("{\"data\":{\"id\":\"" + user.id + "\",\"token\":\"tok-helper\"}}", UserData.class));
        PayBackActivity host = Robolectric.buildActivity(PayBackActivity.class).setup().get();
        PaymentHelper helper = new PaymentHelper(host, null);
        AtomicReference<String> reply = new AtomicReference<>();
        helper.setCallback(reply::set);

        // recharge takes the order id, the plain password, a null third argument and the channel.
        helper.recharge("T1", "000000", null, "CP");
        waitFor(() -> reply.get() != null);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());

        // Clearing the reference makes the next waitFor wait for a new reply instead of passing at
        // once on the old one.
        reply.set(null);
        helper.recharge("T1", "135790", null, "CP");
        waitFor(() -> reply.get() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("T1", JsonUtils.getValue(JsonUtils.getValue(reply.get(), "data"), "tradeId"));

        // a helper built by its fragment before the fragment is attached
        Fragment fragment = new Fragment();
        // The helper and its callback are set up while the fragment has no host. Attaching the
        // fragment before recharge shows that the payment works once the host arrives later.
        helper = new PaymentHelper(fragment);
        helper.setCallback(reply::set);
        host.getSupportFragmentManager().beginTransaction().add(fragment, "pay").commitNow();
        reply.set(null);
        helper.recharge("T2", "135790", null, "CP");
        waitFor(() -> reply.get() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
