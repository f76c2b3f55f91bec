/*
 * A vertical, centered, clickable column of two white labels: an 18sp value above a 12sp caption,
 * both filled by setHeader.
 */
package com.altevia.cp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A clickable header of the bill tab: a figure over its caption. */
public class BillHeaderView extends LinearLayout {
    private final TextView valueView;
    private final TextView titleView;

    public BillHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        valueView = new TextView(context);
        valueView.setTextColor(Color.WHITE);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(valueView);
        titleView = new TextView(context);
        // The caption is white with 0xCC alpha, about 80% opaque, so it looks dimmer than the
        // value.
        titleView.setTextColor(0xCCFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(titleView);
    }

    /**
     * Arguments come title first, then value, the reverse of the order on screen.
     */
    public void setHeader(String title, String value) {
        titleView.setText(title);
        valueView.setText(value);
    }
}
