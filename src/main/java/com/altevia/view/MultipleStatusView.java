package com.altevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container of a page's content (placed in a FrameLayout, whose margins move it). */
public class MultipleStatusView extends FrameLayout {
    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
