package com.altevia.cp.view.spanable;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text with clickable links. A touch on a link goes to the link alone; any other touch is an
 * ordinary touch of the view (so its click listener runs). While expandable the cut text ends
 * in an ellipsis.
 */
public class SpannableTextView extends TextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True while the text is cut short and can be expanded. */
    public void setExpandable(boolean expandable) {
        setEllipsize(expandable ? TextUtils.TruncateAt.END : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null && getText() instanceof Spannable
                && CommonLinkMovementMethod.findLink(this, (Spannable) getText(), event) != null) {
            return getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
        }
        return super.onTouchEvent(event);
    }
}
