/*
 * Checks LayoutUtils: inflating throws until a context is set, a given parent only supplies layout
 * params, and text height comes from the laid-out lines plus vertical padding.
 */
package com.altevia.cp.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altevia.cp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LayoutUtilsTest {

    @Test
    public void inflatesOnlyOnceInitialisedAndMeasuresText() {
        // The context is static, so it is cleared first; otherwise a context left by an earlier
        // test in the same JVM would hide the failure.
        LayoutUtils.setContext(null);
        try {
            LayoutUtils.inflateLayout(R.layout.cashier_activity);
            fail("inflating before init must throw");
        } catch (RuntimeException expected) {
        }

        LayoutUtils.init(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = LayoutUtils.inflateLayout(R.layout.cashier_activity, parent);
        // the parent gives layout params only: the view is not added to it
        assertNull(view.getParent());
        assertEquals(0, parent.getChildCount());
        assertTrue(view.getLayoutParams() instanceof FrameLayout.LayoutParams);

        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setPadding(0, 7, 0, 5);
        text.setText("第一行\n第二行");
        // Before measure and layout the TextView has no Layout, and the height reported is 0.
        assertEquals(0, LayoutUtils.getTextHeight(text));
        // Measures at an exact 400 px width with unspecified height, so both lines get laid out.
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 400, text.getMeasuredHeight());
        // Expected height is the top of line index 2, which is the bottom of the second line, plus
        // 7 top padding and 5 bottom padding, which makes 12.
        assertEquals(text.getLayout().getLineTop(2) + 12, LayoutUtils.getTextHeight(text));
    }
}
