/*
 * Finds the clickable span under a touch and drives it: findLink maps the touch into the text
 * layout, and onTouchEvent highlights the link on press, clicks it on release, and returns false
 * for touches off any link.
 */
package com.altevia.cp.view.spanable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the links of a text and leaves every other touch to the view, so a tap beside a link
 * still reaches the view's own click listener.
 */
public class CommonLinkMovementMethod extends LinkMovementMethod {
    private static CommonLinkMovementMethod instance;

    public static CommonLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new CommonLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        ClickableSpan link = findLink(widget, buffer, event);
        // False leaves the touch unhandled, and clearing the selection drops a highlight left by a
        // press that slid off the link.
        if (link == null) {
            Selection.removeSelection(buffer);
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            Selection.removeSelection(buffer);
            link.onClick(widget);
        } else if (action == MotionEvent.ACTION_DOWN) {
            // The press selects the link's whole span as a highlight until release.
            Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
        }
        return true;
    }

    /** The link under the touch, or null. */
    static ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // This converts to layout coordinates; e.g. x 120 with a left padding of 20 and no scroll
        // gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Without this check, a touch in the blank space past a short line would snap to the link
        // at its end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
