package com.altevia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.altevia.cp.view.SelectView;

/**
 * A settings row: its title (android:text) and an arrow telling that a tap opens something. It is
 * the SelectView of the other view package.
 */
public class OptionSelectView extends SelectView {

    public OptionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
