/*
 * Checks that a clicked-notification feedback broadcast reaches XGMessageReceiver and is logged
 * under its TAG.
 */
package com.altevia.cp.xgpush.receivers;

import android.content.Intent;
import android.os.Looper;

import com.altevia.testing.AppTest;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XGMessageReceiverTest extends AppTest {

    @Test
    public void aClickedNotificationIsLogged() {
        // Sends the FEEDBACK action with a clicked result, the broadcast that carries notification
        // clicks to the receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK")
                .putExtra(XGPushBaseReceiver.EXTRA_CLICKED_RESULT, new XGPushClickedResult("{\"type\":1}")));
        // Idling the main looper delivers the broadcast before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected message matches the receiver's log text exactly, spelling included.
        assertTrue(ShadowLog.getLogsForTag(XGMessageReceiver.TAG).stream()
                .anyMatch(log -> "onNotifactionClickedResult".equals(log.msg)));
    }
}
