// Stand-in for the chanven CommonPullToRefresh library's PtrClassicFrameLayout (not served): a
// PtrFrameLayout with a text header telling the pull state.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A bare text line, where the library's header also shows an arrow, a spinner and the
        // update time.
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        headerText.setPadding(padding, padding, padding, padding);
        setHeaderView(headerText);
    }

    @Override
    protected void onPullStateChanged(boolean refreshing, boolean releaseToRefresh) {
        headerText.setText(refreshing ? "正在刷新..." : releaseToRefresh ? "释放刷新" : "下拉刷新");
    }
}
