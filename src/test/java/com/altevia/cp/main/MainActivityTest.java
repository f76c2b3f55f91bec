/*
 * Drives MainActivity under Robolectric against the test server. It covers the bottom tabs and
 * their fragments, tabs hidden or removed by App flags and channel, routing by the GOTO,
 * return_home and launcher_activity extras, and routing from tapped JPush and XG notifications. It
 * also covers the badges, back press twice to exit, and the push alias and bill sync set up at
 * start. App's static flags and JPushManager's pending extra outlive a test, so the @After method
 * puts them back each time.
 */
package com.altevia.cp.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.jpush.JPushManager;
import com.altevia.cp.main.activities.MessageCenterActivity;
import com.altevia.cp.main.bill.BillFragment;
import com.altevia.cp.main.credit.NewMemberFragment;
import com.altevia.cp.main.loan.LoanFragment;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.MineFragment;
import com.altevia.cp.main.mine.MineFragmentTest;
import com.altevia.cp.syc.BillSycService;
import com.altevia.cp.view.NavigationItem;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.stub.BillRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.AppLog;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetAppState() {
        // The statics belong to the process, not to one activity, so a test that changes them
        // would affect every later test without this reset.
        App.isChecking = false;
        App.showCreditCard = true;
        App.channel = AppConstants.CHANNEL_APP;
        JPushManager.getInstance(app).clearExtra();
    }

    @Test
    public void theTabsSwitchTheirPagesAndReselectingRefreshes() {
        // A logged-in user from MineFragmentTest's helper, needed because the bill tab loads that
        // user's bills.
        Store.User user = MineFragmentTest.login(server, "13800000031", false);
        MainActivity activity = start(new Intent());
        // With no extras, the loan tab is the one selected at start.
        assertShown(activity, activity.mainTabLoan, LoanFragment.class);

        click(activity.mainTabBill);
        assertShown(activity, activity.mainTabBill, BillFragment.class);
        // The first bill load must finish before a bill is added; otherwise that first load could
        // pick the bill up and reselecting would prove nothing.
        waitFor(() -> BillSycService.getBills() != null);
        BillRoutes.of(server).addBill(user, "招商银行", "2222", 100, 0, 5, 25);
        // Tapping the already selected bill tab reloads it, and the list grows to the one bill
        // just added.
        click(activity.mainTabBill);
        waitFor(() -> BillSycService.getBills().getBills().size() == 1);
        // Switching tabs hides the previous fragment instead of removing it, so the loan page
        // stays added.
        assertTrue(activity.getFragment(R.id.main_tabLoan).isHidden());
        click(activity.mainTabCredit);
        assertShown(activity, activity.mainTabCredit, NewMemberFragment.class);
        click(activity.mainTabMine);
        assertShown(activity, activity.mainTabMine, MineFragment.class);
        // Only the tab in front is marked selected.
        assertFalse(activity.mainTabLoan.isSelected());
    }

    @Test
    public void theLoanTabHidesWhileCheckingAndTheCreditTabUnlessShown() {
        // isChecking hides the loan tab, and showCreditCard set to false hides the credit tab.
        App.isChecking = true;
        App.showCreditCard = false;
        MainActivity activity = start(new Intent());

        assertEquals(View.GONE, activity.mainTabLoan.getVisibility());
        assertEquals(View.GONE, activity.mainTabCredit.getVisibility());
        // the default tab while checking
        assertTrue(activity.mainTabBill.isSelected());
    }

    @Test
    public void theFlowerBuildDropsTheMiddleItemAndShowsTheLoanDotOnce() {
        App.channel = AppConstants.CHANNEL_FLOWER;
        MainActivity activity = start(new Intent());
        // On the flower channel the credit tab is taken out of the bottom bar entirely, as the
        // null parent shows, leaving three children.
        assertEquals(3, activity.mainLlBottom.getChildCount());
        assertNull(activity.mainTabCredit.getParent());

        // The loan dot shows on the first refresh and is gone on the second, so it appears only
        // once.
        activity.refreshLoanFragmentRedDot();
        assertEquals(View.VISIBLE, badge(activity.mainTabLoan).getVisibility());
        activity.refreshLoanFragmentRedDot();
        assertEquals(View.GONE, badge(activity.mainTabLoan).getVisibility());
    }

    @Test
    public void gotoCodesAndReturnHomeChooseTheTab() {
        // GOTO picks the tab: 1 is loan, 2 is credit, 3 is bill and 4 is mine.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("GOTO", 3)).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.mainTabBill.isSelected());

        // newIntent reaches the running activity, which switches tabs without being recreated.
        controller.newIntent(new Intent().putExtra("GOTO", 2));
        assertTrue(activity.mainTabCredit.isSelected());
        controller.newIntent(new Intent().putExtra("GOTO", 1));
        assertTrue(activity.mainTabLoan.isSelected());
        controller.newIntent(new Intent().putExtra("GOTO", 4));
        assertTrue(activity.mainTabMine.isSelected());
        assertFalse(startedScreens(activity).contains(LoginActivity.class.getName()));
        // return_home goes back to the loan tab.
        controller.newIntent(new Intent().putExtra("return_home", true));
        assertTrue(activity.mainTabLoan.isSelected());

        controller.newIntent(new Intent().putExtra("GOTO", 4).putExtra("GOTO_EXT", 1));
        assertTrue(activity.mainTabMine.isSelected());
        assertTrue(startedScreens(activity).contains(LoginActivity.class.getName()));
    }

    @Test
    public void launcherActivityOpensThatScreenWhenTheClassExists() {
        // A class name that exists is started, and the extra is then removed from the activity's
        // intent.
        MainActivity activity = start(new Intent().putExtra("launcher_activity", MessageCenterActivity.class.getName()));
        assertTrue(startedScreens(activity).contains(MessageCenterActivity.class.getName()));
        assertNull(activity.getIntent().getStringExtra("launcher_activity"));

        // An unknown class name starts nothing and leaves the extra in place.
        activity = start(new Intent().putExtra("launcher_activity", "com.altevia.cp.NoSuchActivity"));
        assertTrue(startedScreens(activity).isEmpty());
        assertEquals("com.altevia.cp.NoSuchActivity", activity.getIntent().getStringExtra("launcher_activity"));
    }

    @Test
    public void aTappedJPushNotificationOpensItsPageOnce() {
        // The broadcast stores the extra, and MainActivity started with click_push reads it. Type
        // 1 opens the message center and type 6 selects the bill tab. In both cases the stored
        // extra is cleared, so it is acted on only once.
        openJPushNotification("{\"type\":\"1\"}");
        MainActivity activity = start(new Intent().putExtra("click_push", true));
        assertTrue(startedScreens(activity).contains(MessageCenterActivity.class.getName()));
        assertNull(JPushManager.getInstance(app).getExtra());

        openJPushNotification("{\"type\":\"6\"}");
        activity = start(new Intent().putExtra("click_push", true));
        assertTrue(activity.mainTabBill.isSelected());
        assertNull(JPushManager.getInstance(app).getExtra());

        // An empty object and text that does not parse both fall back to the loan tab.
        for (String extra : new String[]{"{}", "not json"}) { // the default tab
            openJPushNotification(extra);
            assertTrue(start(new Intent().putExtra("click_push", true)).mainTabLoan.isSelected());
        }
    }

    @Test
    public void anXGNotificationsCustomContentChoosesThePage() {
        // XG's custom content uses the same type codes as the JPush extra.
        MainActivity activity = start(new Intent().putExtra("tag.tpush.NOTIFIC", new XGPushClickedResult("{\"type\":\"6\"}")));
        assertTrue(activity.mainTabBill.isSelected());

        activity = start(new Intent().putExtra("tag.tpush.NOTIFIC", new XGPushClickedResult("{\"type\":\"1\"}")));
        assertTrue(startedScreens(activity).contains(MessageCenterActivity.class.getName()));
    }

    @Test
    public void badgesFollowTheUserAndTheRedDotChecks() {
        // The controller is kept so the test can drive the lifecycle of one activity instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        controller.pause().stop(); // the login screen is in front
        // The user is swapped while the activity is stopped, and restart and resume refresh the
        // mine badge from messageQty, here 3.
        UserData.setUserData(user(3, false));
        controller.restart().resume();
        assertEquals("3", badge(activity.mainTabMine).getText().toString());
        assertEquals(View.VISIBLE, badge(activity.mainTabMine).getVisibility());
        assertEquals("3", badge(start(new Intent()).mainTabMine).getText().toString()); // the next start

        // The credit badge is a bare dot with empty text. It shows while the "lexiangniuniu"
        // preference is unset and hides once it is false.
        activity.onCreditFragmentRedDotChanged();
        assertEquals(View.VISIBLE, badge(activity.mainTabCredit).getVisibility());
        assertEquals("", badge(activity.mainTabCredit).getText().toString());
        SharedPrefs.getInstance().putBoolean("lexiangniuniu", false);
        activity.onCreditFragmentRedDotChanged();
        assertEquals(View.GONE, badge(activity.mainTabCredit).getVisibility());

        // not a member yet: the credit entry invites
        activity.refreshCreditEntryRedDot();
        assertEquals(View.VISIBLE, badge(activity.mainTabCredit).getVisibility());
        // A member with no messages hides both the credit dot and the mine badge.
        UserData.setUserData(user(0, true));
        activity.refreshCreditEntryRedDot();
        assertEquals(View.GONE, badge(activity.mainTabCredit).getVisibility());
        assertEquals(View.GONE, badge(activity.mainTabMine).getVisibility());
    }

    @Test
    public void backGoesToThePageFirstThenExitsOnASecondPress() {
        MainActivity activity = start(new Intent());
        // Toasts from the start are cleared so the counts below see only back presses.
        ShadowToast.reset();

        // A fragment callback that returns true consumes the press, so there is no toast and no
        // finish.
        activity.setFragmentOnBackPressedCallback(() -> true);
        activity.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        activity.setFragmentOnBackPressedCallback(() -> false);
        // When the fragment does not consume it, the first press only shows a toast and the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startingSetsThePushAliasAndStartsTheBillSync() {
        // A different alias is set first, so the assertion proves that starting the activity
        // replaced it.
        JPushInterface.setAlias(app, "nobody", null);
        MainActivity activity = start(new Intent());

        assertEquals(AliasUtils.toAlias(AppLog.getIdentifier(activity)), JPushInterface.getAlias());
        boolean syncStarted = false;
        // Every started service is drained, because the bill sync need not be the first one
        // started.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            syncStarted |= service.getComponent() != null
                    && BillSycService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(syncStarted);
    }

    private MainActivity start(Intent extras) {
        // The caller's extras are merged into an explicit intent for MainActivity. The looper then
        // runs the work that the activity posted at start.
        Intent intent = new Intent(app, MainActivity.class).putExtras(extras);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A notification tapped in the tray, as the JPush service broadcasts it. */
    private void openJPushNotification(String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "您有一条新消息")
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver may start LaunchActivity; clearing it keeps that start out of
        // startedScreens for the activity started next.
        shadowOf(app).clearNextStartedActivities();
    }

    private static UserData user(int messages, boolean vip) {
        // vip and messageQty are the fields that drive the credit dot and the mine badge.
        return JsonUtils.parseObject("{\"operationResult\":true,\"data\":{\"id\":\"5\",\"mobileNo\":\"13800000005\","
                + "\"token\":\"tk5\",\"vip\":" + vip + ",\"messageQty\":" + messages + "}}", UserData.class);
    }

    private static List<String> startedScreens(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent with no component, such as an implicit one, is recorded by its action.
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    private static void assertShown(MainActivity activity, NavigationItem tab, Class<? extends Fragment> page) {
        assertTrue(tab.isSelected());
        Fragment fragment = activity.getFragment(tab.getId());
        assertTrue(page.isInstance(fragment));
        assertTrue(fragment.isAdded() && !fragment.isHidden());
    }

    /** ButterKnife ignores a click until the looper has run after the previous one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView badge(NavigationItem tab) {
        // The badge TextView lives inside each NavigationItem.
        return tab.findViewById(R.id.nav_item_badge);
    }
}
