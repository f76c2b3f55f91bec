/*
 * Reads every activity that the package manager lists for the app and runs each one through
 * create, pause, stop and destroy under Robolectric. Beforehand it sets up state that many screens
 * expect: a logged-in user whose token matches the test server's user, a credit limit in App's
 * user info, and title and URL extras. Each failure is collected with its class name, so one run
 * reports every broken screen.
 */
package com.altevia.cp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.altevia.cp.entities.HJQBUserInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.global.App;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AllActivitiesTest extends AppTest {

    /** Each screen opens as its callers open it: a logged-in user, a fast-loan user, a page title. */
    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        // The server's user gets the same token as the client session set on the next line.
        server.store.userFor("13800000001").token = "t1";
        UserData.setUserData(JsonUtils.parseObject(
                "{\"operationResult\":true,\"data\":{\"id\":\"10001\",\"mobileNo\":\"13800000001\",\"token\":\"t1\"}}", UserData.class));
        App.getInstance().userInfo = JsonUtils.parseObject("{\"creditInfo\":{\"availableLimit\":100}}", HJQBUserInfo.class);
        Intent intent = new Intent().putExtra("string_title", "标题").putExtra("string_url", server.getBaseUrl() + "h5/helpCenter");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.altevia.cp", PackageManager.GET_ACTIVITIES).activities;
        // This guards against the package query returning almost nothing, which would let the loop
        // pass without testing anything.
        assertTrue(activities.length > 30);
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Throwable is caught, not just Exception, so errors such as a missing class or a
            // failed layout inflation are recorded instead of ending the loop.
            try {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                Robolectric.buildActivity(cls, new Intent(intent).setClassName("com.altevia.cp", info.name)).setup().pause().stop().destroy();
            } catch (Throwable t) {
                failures.add(info.name + ": " + t);
            }
        }
        // Comparing against an empty list prints every failing class and its error in the
        // assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }
}
