/*
 * Checks the FAQ screen after it loads: its list of questions under two section headers, a
 * question that expands and collapses on click, and the feedback button in the title bar. A stub
 * route only records that the query request arrived, and the test waits for it before reading the
 * list.
 */
package com.altevia.cp.main.mine.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.bill.detail.FeedbackActivity;
import com.altevia.stub.ApiServer;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FAQActivityTest extends AppTest {

    @Test
    public void showsTwoSectionsTogglesAnAnswerAndOpensFeedback() {
        AtomicBoolean queried = new AtomicBoolean();
        // The reply carries no data, yet the adapter still has 12 entries, so the rows checked
        // here do not come from this reply.
        server.route("question/query", request -> {
            queried.set(true);
            return ApiServer.ok(null, "");
        });
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        // Waiting for the request makes sure the activity's load has run before the adapter is
        // read.
        waitFor(queried::get);

        ListView list = activity.findViewById(R.id.lv_faq);
        ListAdapter adapter = list.getAdapter();
        // The 12 entries mix section headers and questions: position 5 renders as the second
        // section's header, position 1 as a question row.
        assertEquals(12, adapter.getCount());
        View header = adapter.getView(5, null, list);
        assertEquals("信用问题", ((TextView) header.findViewById(R.id.tv_faq_BillTitle)).getText().toString());
        View row = adapter.getView(1, null, list);
        assertEquals("今天星期几?", ((TextView) row.findViewById(R.id.tv_faq_item_question)).getText().toString());
        View answer = row.findViewById(R.id.ll_item_faq_answer);
        assertEquals(View.GONE, answer.getVisibility());

        // The first click on the same row shows the answer and swaps the arrow to the up icon; the
        // second click hides the answer again.
        list.performItemClick(row, 1, 1);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(R.mipmap.up_blue_arrow, shadowOf(((ImageView) row.findViewById(R.id.iv_faq_item_arrow)).getDrawable()).getCreatedFromResId());
        list.performItemClick(row, 1, 1);
        assertEquals(View.GONE, answer.getVisibility());

        activity.findViewById(R.id.title_bar_right_icon).performClick();
        // The right icon of the title bar starts FeedbackActivity.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
