/*
 * Opens CreditBankListActivity in its create-card mode against the test server, whose
 * "banklink/index" reply fills a bank grid and a list of co-op cards. The tests check the title
 * and message and what is loaded, and that no request is sent while offline. They follow taps: a
 * bank opens its page, a guest goes through a VIP prompt and login, and a non-member is offered
 * the member center. The title bar button opens BankListActivity, and a reply that does not parse
 * leaves both lists empty.
 */
package com.altevia.cp.main.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.common.BlueWithShareWebViewActivity;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.cp.main.credit.func.BankListActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.stub.ApiServer;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditBankListActivityTest extends AppTest {

    @Test
    public void createCardFillsTheBankGridAndCardsAndOfflineSendsNothing() {
        // A seventh bank is added to the store's six, and it appears last, at position 6.
        server.store.banks.add(new Store.Bank("icbc", "工商银行"));
        CreditBankListActivity activity = open();
        assertEquals("信用卡办卡", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(activity.getString(R.string.str_suggest_query_7days_later), activity.acmeTvMsg.getText().toString());
        // The lists load asynchronously, so the test waits for 7 banks and 3 cards.
        waitFor(() -> activity.acmeRvBankContent.getAdapter().getItemCount() == 7
                && activity.acmeRvCoopContent.getAdapter().getItemCount() == 3);
        assertEquals("工商银行", ((TextView) row(activity.acmeRvBankContent, 6)).getText().toString());
        // The bank grid has three columns.
        assertEquals(3, ((GridLayoutManager) activity.acmeRvBankContent.getLayoutManager()).getSpanCount());
        assertEquals("招商银行", ((TextView) row(activity.acmeRvBankContent, 0)).getText().toString());
        assertEquals("平安银行由你卡", ((TextView) row(activity.acmeRvCoopContent, 2).findViewById(R.id.ipc_tv_title)).getText().toString());

        AtomicBoolean sent = new AtomicBoolean();
        // The route is replaced only to record whether any request arrives; its failure reply
        // never matters when offline.
        server.route("banklink/index", request -> {
            sent.set(true);
            return ApiServer.fail("", "0");
        });
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The activity shows a toast and never calls the
        // route.
        shadowOf(manager).setActiveNetworkInfo(null);
        CreditBankListActivity offline = open();
        assertEquals(offline.getString(R.string.net_no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(sent.get());
        assertEquals(0, offline.acmeRvBankContent.getAdapter().getItemCount());
    }

    @Test
    public void aBankOpensItsPageWithTitle() {
        CreditBankListActivity activity = open();
        waitFor(() -> activity.acmeRvBankContent.getAdapter().getItemCount() == 6);
        // The bank at position 1 opens a web page with its name as the title and its apply URL.
        row(activity.acmeRvBankContent, 1).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlueWithShareWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("广发银行", page.getStringExtra("string_title"));
        assertEquals(server.getBaseUrl() + "h5/bank/apply?bank=cgb", page.getStringExtra("string_url"));
    }

    @Test
    public void aGuestIsOfferedVipFirstAndCarriesOnWithTheSameCardAfterLogin() {
        CreditBankListActivity activity = open();
        waitFor(() -> activity.acmeRvCoopContent.getAdapter().getItemCount() == 3);
        // This is the apply link of the card at position 1; both the negative path and the path
        // after login must open it.
        String link = server.getBaseUrl() + "h5/card/apply?bank=cgb&card=1";

        // A guest's tap shows the VIP prompt, and the negative button opens the card directly.
        row(activity.acmeRvCoopContent, 1).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text_join_vip_and_return_cash), shadowOf(prompt).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertOpens(activity, AdvertisementWebViewActivity.class, link);

        row(activity.acmeRvCoopContent, 1).performClick();
        // The positive button asks for login and waits for its result.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a start-for-result in both started lists; without draining this one,
        // assertOpens below would read the login intent.
        shadowOf(activity).getNextStartedActivity(); // the same start, on the other list
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null); // login left
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no wallet check
        // The user becomes a logged-in member, and an OK result resumes the same card. The wait is
        // needed because that check runs asynchronously.
        logIn("13900000001", true);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertOpens(activity, AdvertisementWebViewActivity.class, link);
    }

    @Test
    public void aNonMemberIsOfferedTheMemberCenterAndTheTitleOpensTheBankList() {
        // A logged-in non-member's tap first shows a loading dialog, then a prompt.
        logIn("13900000002", false);
        CreditBankListActivity activity = open();
        waitFor(() -> activity.acmeRvCoopContent.getAdapter().getItemCount() == 3);

        row(activity.acmeRvCoopContent, 0).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips it until the real prompt is
        // the latest one showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The positive button opens the member center page.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent member = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowWithWebViewActivity.class.getName(), member.getComponent().getClassName());
        assertTrue(member.getStringExtra("string_url").contains("memberCenter"));

        // The title bar's right text opens BankListActivity with type 1 and its own title.
        activity.findViewById(R.id.title_bar_right_text).performClick();
        Intent banks = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankListActivity.class.getName(), banks.getComponent().getClassName());
        assertEquals(1, banks.getIntExtra(BankListActivity.KEY_TYPE, 0));
        assertEquals("办卡进度查询", banks.getStringExtra(BankListActivity.KEY_TITLE));
    }

    @Test
    public void anUnparsableReplyLeavesTheListsEmpty() {
        // The route returns text that is not JSON; once the loading dialog closes, both lists must
        // still be empty.
        server.route("banklink/index", request -> "<<not json>>");
        CreditBankListActivity activity = open();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.acmeRvBankContent.getAdapter().getItemCount());
        assertEquals(0, activity.acmeRvCoopContent.getAdapter().getItemCount());
    }

    // -- helpers --

    /** Presses a button of the dialog on screen (its listener runs from the main looper). */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every test opens the screen in its create-card entry mode.
     */
    private static CreditBankListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditBankListActivity.class)
                .putExtra(CreditBankListActivity.KEY_ENTRY_TYPE, CreditBankListActivity.ENTRY_TYPE_CREATE_CARD);
        return Robolectric.buildActivity(CreditBankListActivity.class, intent).setup().get();
    }

    private void logIn(String mobile, boolean member) {
        // The store's user is marked member or not and given a token. The client's UserData gets
        // the same id and token, so the two sides describe one session.
        Store.User user = server.store.userFor(mobile);
        user.vip = member;
        user.token = "token-" + mobile;
        UserData.setUserData(JsonUtils.parseObject("{\"operationResult\":true,\"data\":{\"id\":\"" + user.id
                + "\",\"mobileNo\":\"" + mobile + "\",\"token\":\"" + user.token + "\"}}", UserData.class));
    }

    private static View row(RecyclerView list, int position) {
        // Idling lets the RecyclerView lay out its rows first, because
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpens(Activity activity, Class<?> screen, String url) {
        // This consumes the next started activity, so each call checks a new start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("string_url"));
    }
}
