/*
 * Checks three mine screens for a user logged in through MineFragmentTest.login, with wallet data
 * seeded in the stub. MyWalletActivity shows the balance and coupon count, MyTicketsActivity lists
 * the coupon and finishes with RESULT_OK, and SignInActivity signs in once. Expected texts are
 * built from the app's own format strings, so they follow any change to those resources.
 */
package com.altevia.cp.main.mine.activities;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.mine.MineFragmentTest;
import com.altevia.stub.MineRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineScreensTest extends AppTest {

    @Test
    public void walletTicketsAndSignInShowTheUsersData() {
        Store.User user = MineFragmentTest.login(server, "13800000021", false);
        MineRoutes.Wallet wallet = MineRoutes.of(server).walletOf(user);
        // The single coupon seeded here is what the count of 1 and the single ticket row below
        // rely on.
        wallet.money = "8.80";
        wallet.coupons.add(new MineRoutes.Coupon("还款券", "5", "2030-12-31"));

        MyWalletActivity walletScreen = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = walletScreen.findViewById(R.id.mw_tv_money);
        waitFor(() -> "8.80".equals(money.getText().toString()));
        assertEquals(walletScreen.getString(R.string.mine_coupons_count, 1),
                ((TextView) walletScreen.findViewById(R.id.mw_tv_coupons)).getText().toString());

        MyTicketsActivity tickets = Robolectric.buildActivity(MyTicketsActivity.class).setup().get();
        ListView list = tickets.findViewById(R.id.mt_lv_tickets);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is the mine_ticket_row format filled with the coupon's name, amount and date, in
        // that order.
        assertEquals(tickets.getString(R.string.mine_ticket_row, "还款券", "5", "2030-12-31"), list.getAdapter().getItem(0));
        tickets.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(tickets).getResultCode());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Button button = signIn.findViewById(R.id.msi_btn_sign);
        button.performClick();
        // After a sign-in, the button is disabled, the toast confirms it, the day count reads 1
        // and the stub records a sign day.
        waitFor(() -> !button.isEnabled());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(signIn.getString(R.string.mine_sign_in_days, 1),
                ((TextView) signIn.findViewById(R.id.msi_tv_days)).getText().toString());
        assertFalse(wallet.signDays.isEmpty());
    }
}
