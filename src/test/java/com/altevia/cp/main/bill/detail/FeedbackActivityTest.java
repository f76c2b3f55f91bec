/*
 * Submitting empty feedback shows a prompt toast and keeps the screen open. Once content and
 * contact are filled in, the submission reaches the test server, and the screen finishes with a
 * thank-you toast. The stored text must hold the content followed by the contact in parentheses.
 */
package com.altevia.cp.main.bill.detail;

import com.altevia.cp.R;
import com.altevia.stub.BillRoutes;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void sendsTheFeedbackAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.fb_btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.etContent.setText("账单金额不对");
        activity.etContact.setText("13800000301");
        activity.findViewById(R.id.fb_btn_submit).performClick();
        // The screen finishes only after the server answers, hence the wait.
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Only the first stored feedback entry is checked.
        assertTrue(BillRoutes.of(server).feedback.values().iterator().next().contains("账单金额不对 (13800000301)"));
    }
}
