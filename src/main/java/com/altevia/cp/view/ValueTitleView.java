/*
 * A vertical, centered, clickable counter cell: a 17sp value on top, set later through setValue,
 * with a title below it read once from android:text.
 */
package com.altevia.cp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A value (setValue) above its title (android:text), as in a row of counters.
 */
public class ValueTitleView extends LinearLayout {
    private final TextView valueView;

    public ValueTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Only android:text is requested, so index 0 is that attribute. Without it the title is
        // null and the title view shows nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
