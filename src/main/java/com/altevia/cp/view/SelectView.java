/*
 * A horizontal, clickable row laid out in code. The title read from android:text takes all spare
 * width, which pushes the value text and the " >" arrow to the right edge. Only the value changes
 * after construction, through setResult.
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
 * A settings row: its title (android:text) on the left, the current value (setResult) and an arrow
 * on the right.
 */
public class SelectView extends LinearLayout {
    private final TextView resultView;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Only android:text is requested, so index 0 is that attribute. A missing attribute gives
        // a null title.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the title fill whatever space the value and arrow leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        resultView = new TextView(context);
        addView(resultView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setResult(String result) {
        resultView.setText(result);
    }
}
