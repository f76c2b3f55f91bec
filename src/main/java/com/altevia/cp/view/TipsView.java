package com.altevia.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A line of tip text shown over a page.
 */
public class TipsView extends TextView {

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
