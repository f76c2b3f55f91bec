/*
 * Checks that a message-center row renders HTML links in its content as plain text with a custom
 * ClickableSpan. The span must be coloured, not underlined, and open the link with a VIEW intent.
 * The adapter is built over one message, a row is created and bound, and then the span on the
 * displayed text is inspected and clicked.
 */
package com.altevia.cp.utils;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.adapters.MessageCenterRecyclerAdapter;
import com.altevia.cp.main.beans.PushMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlLinkUtilsTest {

    @Test
    public void aMessageRowShowsItsLinksAsPlainBlueClickableText() {
        Application app = RuntimeEnvironment.getApplication();
        // LayoutUtils must be initialised before the adapter inflates rows; LayoutUtilsTest shows
        // inflating throws otherwise.
        LayoutUtils.init(app);
        PushMessageBean message = new PushMessageBean();
        message.setMsgTitle("账单提醒");
        message.setMsgContent("本期账单已出，<a href=\"https://example.com/bill?id=3\">点此查看</a>");
        MessageCenterRecyclerAdapter adapter = new MessageCenterRecyclerAdapter(null, Collections.singletonList(message));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);

        adapter.onBindViewHolder(holder, 0);

        TextView text = holder.itemView.findViewById(R.id.imcra_tv_msg);
        Spanned shown = (Spanned) text.getText();
        assertEquals("本期账单已出，点此查看", shown.toString());
        // No URLSpan remains: the anchor's span has been replaced, not kept alongside.
        assertEquals(0, shown.getSpans(0, shown.length(), URLSpan.class).length);
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("点此查看", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        // A movement method is needed for the TextView to pass taps to the clickable span.
        assertTrue(text.getMovementMethod() != null);

        // The paint starts underlined, so the false check below proves updateDrawState turns the
        // underline off.
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        links[0].updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        assertEquals(Color.parseColor("#60a8ee"), paint.getColor());

        // the row's listener does not take the click, so the link opens outside the app
        links[0].onClick(text);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/bill?id=3", opened.getDataString());
        // NEW_TASK is required when an activity is started from a non-activity context, such as
        // the application seen here.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
