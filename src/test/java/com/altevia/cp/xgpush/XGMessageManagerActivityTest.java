/*
 * Checks that XGMessageManagerActivity reads the content JSON of a clicked push result and opens
 * the page chosen by its "type". In every case, including bad or missing content, it finishes
 * during onCreate.
 */
package com.altevia.cp.xgpush;

import android.content.Intent;

import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.mine.activities.MyWalletActivity;
import com.altevia.testing.AppTest;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XGMessageManagerActivityTest extends AppTest {

    @Test
    public void theContentTypeChoosesThePageThenItCloses() {
        // Type 2 opens MainActivity with GOTO set to 2.
        XGMessageManagerActivity activity = open(new XGPushClickedResult("{\"type\":2}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("GOTO", 0));
        assertTrue(activity.isFinishing());

        // Type 3 opens MyWalletActivity instead.
        activity = open(new XGPushClickedResult("{\"type\":3}"));
        assertEquals(MyWalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badOrMissingContentJustCloses() {
        // Content that is not JSON starts nothing, yet the activity still finishes.
        XGMessageManagerActivity activity = open(new XGPushClickedResult("not json"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // With no clicked-result extra at all, the outcome is the same.
        activity = open(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * Puts the clicked result under the extra key the activity reads. Only create() is called, so
     * any start or finish seen must happen in onCreate.
     */
    private static XGMessageManagerActivity open(XGPushClickedResult clicked) {
        Intent intent = new Intent();
        if (clicked != null) intent.putExtra("tag.tpush.NOTIFIC", clicked);
        return Robolectric.buildActivity(XGMessageManagerActivity.class, intent).create().get();
    }
}
