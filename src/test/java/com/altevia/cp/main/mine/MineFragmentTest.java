/*
 * Tests MineFragment hosted in a plain FragmentActivity: the guest view, the switch to a logged-in
 * user with wallet, cards and the floating ad, and the screen each entry opens. The public static
 * login helper is shared with the other mine-screen tests; it seeds the stub user and the client's
 * UserData directly instead of going through the login screen. Wallet, coupon and card data are
 * put into the stub through MineRoutes before login, and the fragment's refreshed views are then
 * read back.
 */
package com.altevia.cp.main.mine;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.cp.main.activities.CreditBankListActivity;
import com.altevia.cp.main.activities.MessageCenterActivity;
import com.altevia.cp.main.bill.detail.FeedbackActivity;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.activities.MyTicketsActivity;
import com.altevia.cp.main.mine.activities.MyWalletActivity;
import com.altevia.cp.main.mine.activities.SignInActivity;
import com.altevia.cp.main.mine.setting.FAQActivity;
import com.altevia.stub.ApiServer;
import com.altevia.stub.MineRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTest {

    /** Logs the user of this mobile number in, as the login screen leaves it. */
    public static Store.User login(ApiServer server, String mobile, boolean vip) {
        // The stub user is created or fetched for the number and given a token of the form
        // token-<mobile> and the requested VIP flag; for 13800000001 the token is
        // token-13800000001.
        Store.User user = server.store.userFor(mobile);
        user.token = "token-" + mobile;
        user.vip = vip;
        // The same fields are parsed into UserData as a login reply, so ID, number, nickname, VIP
        // flag and token agree between the stub and the client.
        UserData.setUserData(JsonUtils.parseObject("{\"operationResult\":true,\"data\":{\"id\":\"" + user.id
                + "\",\"mobileNo\":\"" + mobile + "\",\"nickName\":\"" + user.nickName + "\",\"vip\":" + vip
                + ",\"token\":\"" + user.token + "\"}}", UserData.class));
        return user;
    }

    private MineFragment show(FragmentActivity host) {
        MineFragment fragment = new MineFragment();
        // commitNow adds the fragment synchronously, so its views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheGuestThenTheLoggedInUserWithWalletCardsAndBall() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = show(host);
        // As a guest, the name row shows the log-in prompt, the non-VIP block is visible and the
        // card list holds one item.
        assertEquals(host.getString(R.string.mine_login_now), fragment.tvMineUserName.getText().toString());
        assertEquals(View.VISIBLE, fragment.mmfRlNotVip.getVisibility());
        assertEquals(1, fragment.mmfRvCardContent.getAdapter().getItemCount());
        // The floating ad becomes visible without any login.
        waitFor(() -> fragment.mmfFvAd.getVisibility() == View.VISIBLE);

        Store.User user = server.store.userFor("13800000001");
        MineRoutes.Wallet wallet = MineRoutes.of(server).walletOf(user);
        // Wallet data is seeded before login: one coupon gives a ticket count of 1, and one card
        // makes the list two items long.
        wallet.money = "12.50";
        wallet.coupons.add(new MineRoutes.Coupon("满100减10", "10", "2030-01-01"));
        wallet.cards.add(new MineRoutes.Card("招商银行", "6225880011112222", null));
        // The login happens while the fragment is showing; the wait covers both the money text and
        // the card count.
        login(server, "13800000001", true);
        waitFor(() -> "12.50".equals(fragment.mmfTvMyWalletMoney.getText().toString())
                && fragment.mmfRvCardContent.getAdapter().getItemCount() == 2);
        assertEquals("1", fragment.mmfTvMyTicketsNum.getText().toString());
        assertEquals(user.nickName, fragment.tvMineUserName.getText().toString());
        assertEquals("ID: " + user.id, fragment.tvMineUserID.getText().toString());
        assertEquals(View.VISIBLE, fragment.mmfIvIsVip.getVisibility());
        assertEquals(View.VISIBLE, fragment.mmfRlIsVip.getVisibility());

        RecyclerView list = fragment.mmfRvCardContent;
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out by hand before positions are looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("招商银行", ((TextView) card.findViewById(R.id.imcra_tv_bank_name)).getText().toString());
        // Only the last four digits of 6225880011112222 are shown, as **** 2222.
        assertEquals("**** 2222", ((TextView) card.findViewById(R.id.imcra_tv_card_id)).getText().toString());
        // Position 1, after the single bank card, is the entry that opens the bank list in
        // create-card mode.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent apply = shadowOf(host).getNextStartedActivity();
        assertEquals(CreditBankListActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(CreditBankListActivity.ENTRY_TYPE_CREATE_CARD, apply.getIntExtra(CreditBankListActivity.KEY_ENTRY_TYPE, 0));

        click(fragment.mmfFvAd);
        Intent ad = shadowOf(host).getNextStartedActivity();
        assertEquals(AdvertisementWebViewActivity.class.getName(), ad.getComponent().getClassName());
        // The ad opens the jump URL that the stub serves for the ball.
        assertEquals(MineRoutes.of(server).ball.jumpUrl, ad.getStringExtra("string_url"));
    }

    @Test
    public void eachEntryOpensItsScreenAndAGuestLogsInFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = show(host);
        View root = fragment.getView();
        // As a guest, the user-info row starts LoginActivity for a result; after logging in, a
        // success result fed back makes the fragment open the personal centre.
        click(root.findViewById(R.id.mmf_rl_user_info));
        ShadowActivity.IntentForResult loginIntent = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), loginIntent.intent.getComponent().getClassName());
        login(server, "13800000002", false);
        shadowOf(host).receiveResult(loginIntent.intent, LoginActivity.ResultCode.RESULT_LOGIN_SUCCESS, null);
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // ids and screens are parallel arrays: entry i must open screens[i], so both need the same
        // length and order when an entry is added.
        int[] ids = {R.id.sv_mine_message, R.id.sv_mine_common_questions, R.id.sv_mine_feedback, R.id.mmf_rl_my_wallet,
                R.id.mmf_rl_discount_ticket, R.id.mmf_tv_sign_in, R.id.iv_mine_userHead, R.id.mmf_rl_vip_content, R.id.sv_mine_shebao};
        Class<?>[] screens = {MessageCenterActivity.class, FAQActivity.class, FeedbackActivity.class, MyWalletActivity.class,
                MyTicketsActivity.class, SignInActivity.class, PersonalCenterActivity.class, ShowWithWebViewActivity.class,
                AddBillBlueWebViewActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(root.findViewById(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // The online-service entry opens a dialog instead of a screen.
        click(root.findViewById(R.id.sv_mine_server_online));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
