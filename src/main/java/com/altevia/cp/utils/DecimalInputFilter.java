/*
 * Caps the digits typed after a decimal point by trimming the text an edit would insert, with the
 * shared INSTANCE allowing two places.
 */
package com.altevia.cp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 小数位数过滤器
 */

public class DecimalInputFilter implements InputFilter {
    private static final int DEFAULT_DECIMALS = 2;
    public static final DecimalInputFilter INSTANCE = new DecimalInputFilter();

    private final int decimalPlaces;

    private DecimalInputFilter() {
        this(DEFAULT_DECIMALS);
    }

    public DecimalInputFilter(int decimals) {
        decimalPlaces = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence replacement = null;
        // An empty source is a deletion, which never adds decimals, so the edit is accepted as is.
        if (!"".equals(source.toString())) { //验证删除等按键
            int point = dest.toString().indexOf('.');
            // Only input after the point counts against the decimal places.
            if (point >= 0 && dstart > point) {
                // Decimals after the edit minus the limit; with dest "1.2", limit 2 and "34" typed
                // at the end: (3-1-1)-0+2-2 = 1, so one trailing character is cut and only "3" is
                // inserted.
                int offset = (dest.length()-point-1)-(dend-dstart)+(end-start)-decimalPlaces;
                if (offset>0){
                    replacement = source.subSequence(start, Math.max(start, end-offset));
                }
            }
        }
        // Null keeps the source unchanged.
        return replacement;
    }
}
