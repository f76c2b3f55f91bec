// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.widget.BdActionBar (not served): a title bar
// with a back zone on the left.
package com.baidu.fsg.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdActionBar extends LinearLayout {

    private final TextView leftZone;
    private final TextView titleView;

    public BdActionBar(Context context) {
        this(context, null);
    }

    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        leftZone = new TextView(context);
        leftZone.setText("\u2039");
        leftZone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        leftZone.setPadding(pad, 0, pad, 0);
        addView(leftZone, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // keeps the title centred against the back zone
        addView(new View(context), new LayoutParams(pad * 3, 1));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftZoneOnClickListener(View.OnClickListener listener) {
        leftZone.setOnClickListener(listener);
    }
}
