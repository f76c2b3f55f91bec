/*
 * Drives the message center screen against the test server that AppTest provides. Each test picks
 * a store user, seeds messages with send, logs in through UserData and opens the activity. It then
 * waits either on the list's row count or on the loading dialog closing. Before reading views, the
 * helpers run the paused main looper for 500 ms, because the adapter and its holders only change
 * once posted work has run. The user field is shared by the tests, send and logIn, so each test
 * assigns it first.
 */
package com.altevia.cp.main.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.cp.entities.UserData;
import com.altevia.cp.R;
import com.altevia.cp.view.spanable.SpannableTextView;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.stub.MessageRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterActivityTest extends AppTest {

    /**
     * Each test assigns this before calling send or logIn, both of which read it.
     */
    private Store.User user;

    @Test
    public void aGuestLogsInFirstThenTheFirstPageLoadsOrTheEmptyViewShows() {
        // No one is logged in yet, so opening the screen must start LoginActivity for a result
        // with request code 134 and show the empty view meanwhile.
        user = server.store.userFor("13800000001");
        send(2);
        MessageCenterActivity activity = open();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(134, login.requestCode);
        assertEquals(View.VISIBLE, activity.amcRlEmpty.getVisibility());

        // The login data must be in place before the result is delivered, because the reload that
        // RESULT_OK triggers needs this user's token.
        logIn();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(activity) == 2);
        assertEquals(View.GONE, activity.amcRlEmpty.getVisibility());
        assertEquals(View.VISIBLE, activity.amcPcfPullRefresh.getVisibility());
        // The list runs newest first: send numbered the messages 1 and 2, and 2 comes out on top.
        assertEquals("消息2", title(holder(activity, 0)));

        // A second user with no messages: once the request answers, the empty view shows and the
        // refresh layout is hidden.
        user = server.store.userFor("13800000002");
        logIn();
        MessageCenterActivity empty = open();
        waitFor(MessageCenterActivityTest::answered);
        assertEquals(View.VISIBLE, empty.amcRlEmpty.getVisibility());
        assertEquals(View.GONE, empty.amcPcfPullRefresh.getVisibility());
    }

    @Test
    public void loadMoreAppendsPagesWithoutSkippingOneThatFailedAndRefreshStartsOver() {
        // With 25 messages, the first page holds 20 and the next page the remaining 5.
        user = server.store.userFor("13800000003");
        send(25);
        logIn();
        AtomicBoolean down = new AtomicBoolean();
        // While the flag is set, the page route throws, so requests fail; otherwise it hands the
        // request to the normal paging handler.
        server.route("promptMessage/getPushMessage", request -> {
            if (down.get()) throw new IOException("down");
            return MessageRoutes.of(server).page(request);
        });
        MessageCenterActivity activity = open();
        waitFor(() -> rows(activity) == 20);

        // A failed load-more must not move the page on, so the list stays at 20 and the next click
        // asks for the same page again.
        down.set(true);
        clickFooter(activity);
        waitFor(MessageCenterActivityTest::answered);
        assertEquals(20, rows(activity));
        down.set(false);
        clickFooter(activity);
        waitFor(() -> rows(activity) == 25);
        // Newest first, index 0 is 消息25 and index 19 is 消息6, so the first row of the second page,
        // index 20, must be 消息5.
        assertEquals("消息5", title(holder(activity, 20)));
        // A third click finds no further page: a toast says so and the count stays 25.
        clickFooter(activity);
        waitFor(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rows(activity));

        // send continues the numbering, so this adds 消息26, and the refresh restarts from the first
        // page: 20 rows with 消息26 on top.
        send(1);
        activity.amcPcfPullRefresh.autoRefresh();
        waitFor(() -> rows(activity) == 20 && "消息26".equals(title(holder(activity, 0))));
    }

    @Test
    public void aTapExpandsAndMarksReadOnceAndALinkOpens() {
        user = server.store.userFor("13800000004");
        MessageRoutes.Message message = MessageRoutes.of(server).send(user, "活动",
                "详情请看<a href=\"http://127.0.0.1/act\">活动页</a>，第二行，第三行");
        logIn();
        MessageCenterActivity activity = open();
        waitFor(() -> rows(activity) == 1);
        RecyclerView.ViewHolder row = holder(activity, 0);
        View dot = row.itemView.findViewById(R.id.imcra_iv_red_dot);
        SpannableTextView msg = row.itemView.findViewById(R.id.imcra_tv_msg);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(2, msg.getMaxLines());

        // Tapping the row removes the two-line limit and hides the unread dot, leaving the dot's
        // space in place; the read mark reaches the server asynchronously, hence the wait.
        row.itemView.performClick();
        assertEquals(Integer.MAX_VALUE, msg.getMaxLines());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        waitFor(() -> message.isRead && user.messageQty == 0);
        // A tap on the text itself collapses it back to two lines.
        msg.performClick();
        assertEquals(2, msg.getMaxLines());

        Spanned text = (Spanned) msg.getText();
        // The HTML link becomes a ClickableSpan over exactly its anchor text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("活动页", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(msg);
        // The link's view intent is read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/act", opened.getDataString());
    }

    @Test
    public void aLeftSwipeAsksAndDeletesOnlyOnConfirm() {
        user = server.store.userFor("13800000005");
        send(2);
        logIn();
        MessageCenterActivity activity = open();
        waitFor(() -> rows(activity) == 2);

        // Every swipe must end with the confirmation dialog showing; the negative button and a
        // cancel must each leave both rows and put the row back at zero offset.
        swipeLeft(activity, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除消息？", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, rows(activity));
        assertEquals(0f, holder(activity, 0).itemView.getTranslationX(), 0f);
        swipeLeft(activity, 0);
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // back key
        settle();
        assertEquals(0f, holder(activity, 0).itemView.getTranslationX(), 0f);

        swipeLeft(activity, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the row from the list at once, and the server deletion is only waited
        // for afterwards.
        assertEquals(1, rows(activity));
        waitFor(() -> MessageRoutes.of(server).messagesOf(user).size() == 1);
        // Row 0, 消息2, was the one deleted, leaving 消息1 on the server.
        assertEquals("消息1", MessageRoutes.of(server).messagesOf(user).get(0).msgTitle);
    }

    @Test
    public void anUnparsableReplyOnRefreshKeepsTheList() {
        user = server.store.userFor("13800000006");
        send(3);
        logIn();
        MessageCenterActivity activity = open();
        waitFor(() -> rows(activity) == 3);

        // A reply that is not JSON must fail the refresh without emptying the list or closing the
        // screen.
        server.route("promptMessage/getPushMessage", request -> "<<not json>>");
        activity.amcPcfPullRefresh.autoRefresh();
        waitFor(MessageCenterActivityTest::answered);
        assertEquals(3, rows(activity));
        assertFalse(activity.isFinishing());
    }

    // -- helpers --

    private void send(int count) {
        // Numbering continues from the user's current message count, so titles stay unique across
        // calls: with 25 stored, send(1) makes 消息26.
        int first = MessageRoutes.of(server).messagesOf(user).size();
        for (int i = 1; i <= count; i++) {
            MessageRoutes.of(server).send(user, "消息" + (first + i), "内容" + (first + i));
        }
    }

    private void logIn() {
        // The same token goes onto the store user and into the UserData parsed from a login-shaped
        // reply, so the app and the server agree on it.
        user.token = "token-" + user.mobileNo;
        UserData.setUserData(JsonUtils.parseObject("{\"operationResult\":true,\"data\":{\"id\":\"" + user.id
                + "\",\"mobileNo\":\"" + user.mobileNo + "\",\"token\":\"" + user.token + "\"}}", UserData.class));
    }

    private static MessageCenterActivity open() {
        // setup runs the activity through create, start and resume; settle then lets the first
        // posted load begin.
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The last request has answered: its loading dialog is gone. */
    private static boolean answered() {
        // This is also true when no dialog has been shown at all.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    private static void settle() {
        // Advances the paused main looper's clock by 500 ms, running anything due in that window,
        // such as delayed posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Message rows in the list (the load-more footer is not one). */
    private static int rows(MessageCenterActivity activity) {
        settle();
        // Settling first lets pending adapter notifications apply before the count is read.
        return activity.amcRvContent.getAdapter().getItemCount() - 1;
    }

    private static RecyclerView.ViewHolder holder(MessageCenterActivity activity, int position) {
        // Scrolling first attaches the holder; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out.
        activity.amcRvContent.scrollToPosition(position);
        settle();
        return activity.amcRvContent.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.imcra_tv_title)).getText().toString();
    }

    private static void clickFooter(MessageCenterActivity activity) {
        // The footer is the last adapter position, and its first child is the view that takes the
        // click.
        int last = activity.amcRvContent.getAdapter().getItemCount() - 1;
        activity.amcRvContent.scrollToPosition(last);
        settle();
        ((ViewGroup) activity.amcRvContent.findViewHolderForAdapterPosition(last).itemView).getChildAt(0).performClick();
    }

    private static void swipeLeft(MessageCenterActivity activity, int position) {
        View row = holder(activity, position).itemView;
        // The gesture starts at 90% of the row's width at its vertical middle and moves left by 8%
        // ten times, 20 ms apart, ending at 10%; for a width of 1000 that is 900 to 100.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() * 0.9f;
        long start = SystemClock.uptimeMillis();
        activity.amcRvContent.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= row.getWidth() * 0.08f;
            activity.amcRvContent.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.amcRvContent.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // A 1×1 bitmap is enough, because only the draw pass is needed, not its pixels.
        activity.amcRvContent.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); // moves the row
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
