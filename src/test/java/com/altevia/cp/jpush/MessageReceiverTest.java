/*
 * Sends JPush intents to MessageReceiver and checks what it does. A registration is only logged. A
 * tapped notification stores its extra in JPushManager. If the app is not running, LaunchActivity
 * starts in a new task. If the app's task is among the running tasks, MainActivity is brought back
 * with click_push set.
 */
package com.altevia.cp.jpush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.launch.LaunchActivity;
import com.altevia.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageReceiverTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The pending extra lives in the JPushManager singleton and would leak into the next test if
     * it were not cleared.
     */
    @After
    public void clearPending() {
        JPushManager.getInstance(app).clearExtra();
    }

    @Test
    public void aRegistrationIsLoggedOnly() {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        // sendBroadcast only queues delivery, so the main looper must run before the receiver has
        // done anything.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("MessageReceiver").stream()
                .anyMatch(log -> log.msg.endsWith("接收Registration Id : reg-1")));
        // No screen starts for a registration.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOpenedNotificationKeepsItsExtraAndStartsTheAppWhenNotRunning() {
        app.sendBroadcast(opened("{\"type\":\"6\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // The extra is kept as raw text so the screen that opens can read it later.
        assertEquals("{\"type\":\"6\"}", JPushManager.getInstance(app).getExtra());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // The receiver runs with the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anOpenedNotificationBringsBackTheMainScreenOfABackgroundTask() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Another app's task is listed first, so this case passes only if the receiver looks
        // through the whole list, not just the first entry.
        shadowOf(manager).setTasks(Arrays.asList(task("com.other.app"), task(app.getPackageName())));
        // onReceive is called directly, so it runs synchronously and needs no looper idle.
        new MessageReceiver().onReceive(app, opened("{\"type\":\"1\"}"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("click_push", false));

        // the app's task first, as the only task listed on newer platforms
        shadowOf(manager).setTasks(Collections.singletonList(task(app.getPackageName())));
        new MessageReceiver().onReceive(app, opened("{\"type\":\"1\"}"));
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("click_push", false));
    }

    /**
     * Builds the intent the JPush service broadcasts for a tapped notification: an alert text and
     * the custom extra.
     */
    private static Intent opened(String extra) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "您有一条新消息")
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    private static ActivityManager.RunningTaskInfo task(String packageName) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        // Only topActivity is filled in; its package is what ties a task to an app.
        info.topActivity = new ComponentName(packageName, packageName + ".Home");
        return info;
    }
}
