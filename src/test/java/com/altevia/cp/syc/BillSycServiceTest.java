/*
 * Starts BillSycService as a signed-in stub user with two bills, then checks both the bills it
 * posts on the default EventBus and the copy it keeps. The receiver is registered before the start
 * and removed in a finally block.
 */
package com.altevia.cp.syc;

import com.altevia.cp.entities.BillListResult;
import com.altevia.cp.entities.UserData;
import com.altevia.stub.ApiServer;
import com.altevia.stub.BillRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class BillSycServiceTest extends AppTest {

    /**
     * EventBus subscriber that keeps the last posted bill data. The field is volatile because the
     * post may arrive on a thread other than the one polling it in waitFor.
     */
    public static class Receiver {
        public volatile BillListResult.Data data;

        @Subscribe
        public void onBills(BillListResult.Data data) {
            this.data = data;
        }
    }

    @Test
    public void startingTheServiceFetchesKeepsAndPostsTheUsersBills() {
        Store.User user = server.store.userFor("13800000101");
        user.token = "tk-syc";
        // Wraps the stub user's JSON in a "data" envelope, so UserData carries this user and token
        // when the service makes its request.
        UserData.setUserData(JsonUtils.parseObject("{\"data\":" + ApiServer.GSON.toJson(user) + "}", UserData.class));
        // The totals asserted below follow from these arguments: current total 1200.5 + 0 =
        // 1200.5, future total 300 + 88 = 388.
        BillRoutes.of(server).addBill(user, "招商银行", "1234", 1200.5, 300, 5, 23);
        BillRoutes.of(server).addBill(user, "建设银行", "5678", 0, 88, 20, 8);
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // Unregistering in finally keeps a failed wait from leaving the receiver on the shared
        // default bus for later tests.
        try {
            Robolectric.buildService(BillSycService.class).create().startCommand(0, 1);
            waitFor(() -> receiver.data != null);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }

        BillListResult.Data data = BillSycService.getBills();
        // getBills returns the same object that was posted, not a copy.
        assertSame(receiver.data, data);
        assertEquals(2, data.getBills().size());
        assertEquals("1234", data.getBills().get(0).getCardTail());
        assertEquals(1200.5, data.getCurrentTotal(), 0.001);
        assertEquals(388, data.getFutureTotal(), 0.001);
        // The longest free days must equal the larger free-day count of the two stored bills.
        assertEquals(Math.max(data.getBills().get(0).getFreeDays(), data.getBills().get(1).getFreeDays()),
                data.getLongestFreeDays());
    }
}
