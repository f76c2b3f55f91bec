/*
 * Builds LaunchActivity twice in a row and checks each time that its background image is shown and
 * that nothing starts until SHOW_MS of main-looper time has passed. The first launch then finishes
 * into the guide and the second into MainActivity, so the first-start flag persists from one
 * launch to the next within the test.
 */
package com.altevia.cp.main.launch;

import android.os.Looper;

import com.altevia.cp.main.MainActivity;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends AppTest {

    @Test
    public void showsTheGuideOnTheFirstStartAndTheMainScreenAfterwards() {
        assertEquals(IntroduceImagesActivity.class.getName(), screenAfterLaunch());
        assertEquals(MainActivity.class.getName(), screenAfterLaunch());
    }

    private String screenAfterLaunch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // its image shows first
        assertNotNull(activity.ivBg360.getDrawable());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing the looper clock by exactly SHOW_MS runs the delayed hand-off to the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.SHOW_MS));

        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
