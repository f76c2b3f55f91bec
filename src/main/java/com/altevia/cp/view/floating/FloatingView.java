/*
 * Makes an image draggable inside a RelativeLayout by rewriting its left and top margins. The down
 * event records the raw touch point and the starting margins. Moves beyond the system touch slop
 * switch dragging on and set new margins, clamped inside the parent. The up event ends a drag and
 * consumes it so it is not taken as a click. A tap with no drag falls through to ImageView
 * handling, which performs the click.
 */
package com.altevia.cp.view.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A picture floating over a RelativeLayout: it can be dragged around inside its parent, and a tap
 * that does not move it is a click.
 */
public class FloatingView extends ImageView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Margins can move the view only when it has RelativeLayout params; any other parent keeps
        // plain ImageView touch handling.
        if (!(getLayoutParams() instanceof RelativeLayout.LayoutParams)) return super.onTouchEvent(event);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during a drag,
                // which would shift coordinates measured from the view.
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the finger travels farther than the slop from the down point, for example
                // 10 pixels with a slop of 8, the gesture stays a drag until up.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // With no parent there is no upper bound, only the lower bound of 0.
                    int maxLeft = parent == null ? Integer.MAX_VALUE : parent.getWidth() - getWidth();
                    int maxTop = parent == null ? Integer.MAX_VALUE : parent.getHeight() - getHeight();
                    // Offsets are added to the margins saved at down, not to the current ones, so
                    // each move places the view from the same starting point.
                    lp.setMargins(clamp(startLeft + (int) dx, maxLeft), clamp(startTop + (int) dy, maxTop), 0, 0);
                    setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    private static int clamp(int value, int max) {
        // Keeps the margin between 0 and max, and a negative max (view larger than its parent)
        // pins it to 0. For example, 500 with a max of 420 gives 420, and -30 gives 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
