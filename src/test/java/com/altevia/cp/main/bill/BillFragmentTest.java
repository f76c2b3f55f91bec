/*
 * Checks the bill tab against bills stored on the test server. openAs logs the user in by parsing
 * the user's JSON into UserData, runs BillSycService once and waits until its static bills are
 * set. Only then does it add the fragment to a bare FragmentActivity, because the tests read the
 * fragment's views straight after commitNow without waiting. click idles the main looper around
 * each click, so posted work settles on both sides.
 */
package com.altevia.cp.main.bill;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.cp.syc.BillSycService;
import com.altevia.stub.ApiServer;
import com.altevia.stub.BillRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillFragmentTest extends AppTest {
    private FragmentActivity activity;

    /** Logs the user in, syncs as the main screen does, then shows the bill tab. */
    private BillFragment openAs(Store.User user) {
        // The token is set before serialising, so the parsed UserData carries it.
        user.token = "tk-" + user.mobileNo;
        UserData.setUserData(JsonUtils.parseObject("{\"data\":" + ApiServer.GSON.toJson(user) + "}", UserData.class));
        Robolectric.buildService(BillSycService.class).create().startCommand(0, 1);
        waitFor(() -> BillSycService.getBills() != null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BillFragment fragment = new BillFragment();
        // commitNow runs the transaction at once, so the fragment's views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheBillsAsCardsListAndTotalsAndRefreshes() {
        Store.User user = server.store.userFor("13800000201");
        BillRoutes.of(server).addBill(user, "招商银行", "1234", 1200.5, 300, 5, 23);
        BillRoutes.of(server).addBill(user, "建设银行", "5678", 0, 88, 20, 8);
        BillFragment fragment = openAs(user);

        assertEquals(View.VISIBLE, fragment.layoutAll.getVisibility());
        assertEquals(View.GONE, fragment.layoutNull.getVisibility());
        assertEquals(2, fragment.mViewPager.getAdapter().getCount());
        assertEquals(2, fragment.mbfRvBillContent.getAdapter().getItemCount());
        // The current total sums the fourth addBill argument (1200.5 + 0) and the future total the
        // fifth (300 + 88), shown as ¥1200.50 and ¥388.00.
        assertEquals("¥1200.50", fragment.mbfTvBillCurrent.getText().toString());
        assertEquals("¥388.00", fragment.mbfTvBillFuture.getText().toString());
        // the dots and the cards move together
        assertEquals(2, fragment.selectNull.getChildCount());
        // The dot ids run on from cards_radio1, so radio1 + 1 is the second dot; checking it turns
        // the pager, and turning the pager back checks radio1.
        fragment.selectNull.check(R.id.cards_radio1 + 1);
        assertEquals(1, fragment.mViewPager.getCurrentItem());
        fragment.mViewPager.setCurrentItem(0);
        assertEquals(R.id.cards_radio1, fragment.selectNull.getCheckedRadioButtonId());

        // a header shows its bills in the pop-up, which its close button closes
        click(fragment.bhvBill);
        // The pop-up is the latest dialog, cast to BillPopWindow.
        BillPopWindow pop = (BillPopWindow) ShadowDialog.getLatestDialog();
        assertEquals("本期应还", pop.mTitle.getText().toString());
        // Only one line is listed, though the user has two bills.
        assertEquals(1, pop.popLvContent.getAdapter().getCount());
        String line = pop.popLvContent.getAdapter().getItem(0).toString();
        assertTrue(line, line.startsWith("招商银行(1234)") && line.contains("¥1200.50"));
        click(pop.popBtnClose);
        assertFalse(pop.isShowing());

        // pull to refresh fetches the bills again, on the card shown
        fragment.mViewPager.setCurrentItem(1);
        BillRoutes.of(server).addBill(user, "工商银行", "9012", 50, 0, 10, 28);
        // no animation: the test's clock stands still while the looper idles
        fragment.mRefreshView.setLoadingMinTime(0);
        fragment.mRefreshView.setDurationToCloseHeader(0);
        fragment.mRefreshView.autoRefresh(true, 0);
        waitFor(() -> fragment.mbfRvBillContent.getAdapter().getItemCount() == 3);
        waitFor(() -> !fragment.mRefreshView.isRefreshing());
        // The new bill adds 50 to the current total: 1200.50 + 50 = 1250.50.
        assertEquals("¥1250.50", fragment.mbfTvBillCurrent.getText().toString());
        assertEquals(1, fragment.mViewPager.getCurrentItem());
        assertEquals(R.id.cards_radio2, fragment.selectNull.getCheckedRadioButtonId());
        // the dots' ids are their own: no other view of the tab has them
        assertEquals(R.id.cards_radio3, fragment.selectNull.getChildAt(2).getId());
        assertEquals(fragment.selectNull.getChildAt(2), fragment.getView().findViewById(R.id.cards_radio3));

        // The custom icon must raise an alert dialog.
        click(fragment.mbfIvCustom);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutBillsTheAddButtonOpensTheBillImportPage() {
        // A user with no bills gets the empty layout; its add button must open the import page
        // with a URL ending in the token openAs set.
        BillFragment fragment = openAs(server.store.userFor("13800000202"));

        assertEquals(View.GONE, fragment.layoutAll.getVisibility());
        assertEquals(View.VISIBLE, fragment.layoutNull.getVisibility());
        click(fragment.getView().findViewById(R.id.btn_add_bill));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBillBlueWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("string_url").endsWith("token=tk-13800000202"));
    }
}
