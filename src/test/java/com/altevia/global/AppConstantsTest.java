/*
 * Checks the AppConstants rules for product codes and repay types, the User-Agent header that
 * ApiClient sends with the current channel, and how switch states are saved.
 */
package com.altevia.global;

import com.altevia.stub.ApiServer;
import com.altevia.testing.AppTest;
import com.altevia.utils.ApiClient;
import com.altevia.utils.SharedPrefs;
import com.altevia.utils.net.ApiCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppConstantsTest extends AppTest {

    @Test
    public void productAndRepayTypeRules() {
        assertTrue(AppConstants.ProductCodes.isSpecialProduct("WY00"));
        assertTrue(AppConstants.ProductCodes.isSpecialProduct("YX00"));
        // Besides the "WY00", "YX00" and "BT00" codes, the bare code "4" also counts as special.
        assertTrue(AppConstants.ProductCodes.isSpecialProduct("4"));
        assertTrue(AppConstants.ProductCodes.isSpecialProduct("BT00"));
        assertFalse(AppConstants.ProductCodes.isSpecialProduct("SH00"));
        // A null code is answered false rather than throwing.
        assertFalse(AppConstants.ProductCodes.isSpecialProduct(null));

        assertTrue(AppConstants.RepayTypes.isAllowedType("0"));
        assertTrue(AppConstants.RepayTypes.isAllowedType("2"));
        // Only "0" and "2" are checked as allowed; "1" is rejected.
        assertFalse(AppConstants.RepayTypes.isAllowedType("1"));
    }

    @Test
    public void requestsCarryTheUserAgentWithTheCurrentChannel() {
        // The stub route echoes the request's user-agent header back as the reply's data.
        server.route("echo/user-agent", request -> ApiServer.ok(request.headers.get("user-agent"), ""));
        // App.channel is static, so it is saved here and restored in finally to keep other tests
        // unaffected.
        String channel = App.channel;
        App.channel = "huawei";
        AtomicReference<String> reply = new AtomicReference<>();
        try {
            ApiClient.getInstance(RuntimeEnvironment.getApplication()).post(ApiClient.getUrl("echo/user-agent"), null,
                    new ApiCallback() {
                        public void onReqStart() { }
                        public void onSuccess(String json) { reply.set(json); }
                        public void onError(String msg) { reply.set(msg); }
                        public void onReqFinish() { }
                    });
            waitFor(() -> reply.get() != null);
        } finally {
            App.channel = channel;
        }
        String userAgent = com.altevia.utils.JsonUtils.getValue(reply.get(), "data");
        // The header must start with the app name and version block followed by the Android system
        // part, and end with the channel set above.
        assertTrue(userAgent, userAgent.trim().startsWith("XunXiaBeeBill/3.0.0/300 (Linux; Android "));
        assertTrue(userAgent, userAgent.endsWith(") channel: huawei"));
    }

    @Test
    public void saveSwitchStateKeepsTheStateInMemoryAndInPrefs() {
        // The state must be stored both in the in-memory map and in SharedPrefs.
        AppConstants.saveSwitchState(RuntimeEnvironment.getApplication(), "switch_bill_remind", true);

        assertEquals(Boolean.TRUE, AppConstants.switchStates.get("switch_bill_remind"));
        assertTrue(SharedPrefs.getInstance().getBoolean("switch_bill_remind", false));
    }
}
