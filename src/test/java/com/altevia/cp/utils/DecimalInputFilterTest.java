/*
 * Checks that DecimalInputFilter caps only the digits after the decimal point. It covers typing
 * one character at a time, inserting before the point, a multi-digit paste and a one-place filter.
 */
package com.altevia.cp.utils;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    /**
     * The filter is set before the text, so the starting text also passes through it.
     */
    private static EditText field(InputFilter filter, String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        editText.setText(text);
        return editText;
    }

    @Test
    public void cutsDigitsPastTheDecimalPlacesOnly() {
        EditText amount = field(DecimalInputFilter.INSTANCE, "1.2");
        amount.getText().append("3");
        assertEquals("1.23", amount.getText().toString());
        // With two places allowed, "1.23" already has both, so the appended "4" is dropped.
        amount.getText().append("4");
        assertEquals("1.23", amount.getText().toString());
        // the integer part can still be typed into
        amount.getText().insert(0, "5");
        assertEquals("51.23", amount.getText().toString());

        // a paste is cut to what still fits
        EditText pasted = field(DecimalInputFilter.INSTANCE, "1.");
        pasted.getText().append("345");
        // Of the pasted "345" only "34" fits the two places after "1.".
        assertEquals("1.34", pasted.getText().toString());

        // The constructor argument sets the number of places; with 1, "8.5" is already full.
        EditText oneDecimal = field(new DecimalInputFilter(1), "8.5");
        oneDecimal.getText().append("9");
        assertEquals("8.5", oneDecimal.getText().toString());
    }
}
