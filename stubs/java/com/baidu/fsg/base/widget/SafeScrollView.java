// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.widget.SafeScrollView (not served): the scroll
// view that holds SafeKeyBoardEditTexts; unless told to keep it, dragging hides the secure keyboard.
package com.baidu.fsg.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SafeScrollView extends ScrollView {

    private boolean alwaysShowSoftKeyBoard;

    public SafeScrollView(Context context) {
        super(context);
    }

    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlwaysShowSoftKeyBoard(boolean alwaysShow) {
        this.alwaysShowSoftKeyBoard = alwaysShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!alwaysShowSoftKeyBoard && ev.getAction() == MotionEvent.ACTION_MOVE) {
            View focused = findFocus();
            if (focused instanceof SafeKeyBoardEditText) {
                ((SafeKeyBoardEditText) focused).dismissKeyBorad();
            }
        }
        return super.onTouchEvent(ev);
    }
}
