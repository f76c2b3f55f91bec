/*
 * Checks that JPushManager hands out one instance per application and that its alias calls reach
 * JPushInterface. The second call replaces an explicit alias with one derived from the device
 * identifier.
 */
package com.altevia.cp.jpush;

import android.app.Application;

import com.altevia.testing.AppTest;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.AppLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class JPushManagerTest extends AppTest {

    @Test
    public void setsTheAliasOnThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        JPushManager manager = JPushManager.getInstance(app);
        // A second getInstance returns the very same object.
        assertSame(manager, JPushManager.getInstance(app));

        manager.setAliasAndTags(app, "user_42", Collections.singleton("vip"));
        assertEquals("user_42", JPushInterface.getAlias());

        manager.setAliasForUser(app);
        // The expected alias is computed the same way: the identifier from AppLog, passed through
        // AliasUtils.toAlias.
        assertEquals(AliasUtils.toAlias(AppLog.getIdentifier(app)), JPushInterface.getAlias());
    }
}
