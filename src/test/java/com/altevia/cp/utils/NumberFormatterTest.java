/*
 * Pins the output of NumberFormatter's formatting, truncation and padding helpers with fixed input
 * and output pairs.
 */
package com.altevia.cp.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberFormatterTest {

    @Test
    public void formatsAmountsTruncatesAndPads() {
        // Optional decimals drop trailing zeros: 1.50 gives "1.5", and 2.0f gives "2" with no
        // point at all.
        assertEquals("1.5", NumberFormatter.formatOptionalDecimals(1.50));
        assertEquals("2", NumberFormatter.formatOptionalDecimals(2.0f));
        assertEquals("1.50", NumberFormatter.formatTwoDecimals(1.5f));
        assertEquals("0.30", NumberFormatter.formatTwoDecimals(0.3));
        assertEquals("07", NumberFormatter.formatTwoDigits(7));
        assertEquals("3.1", NumberFormatter.formatOneDecimal(3.14));

        // truncated, never rounded up, and no cent lost to float error
        assertEquals(1.23f, NumberFormatter.truncateToTwoDecimals(1.239f), 0f);
        // 0.53f must come back as 0.53f, not 0.52f, even though the float is not exactly 0.53.
        assertEquals(0.53f, NumberFormatter.truncateToTwoDecimals(0.53f), 0f);
        assertEquals("3.14", NumberFormatter.formatWithPrecision(3.14159f, 2));
        assertEquals("0.24", NumberFormatter.formatWithPrecision(0.24f, 2));
        // Precision acts as a maximum: 3.0f stays "3.0" rather than being padded to "3.00".
        assertEquals("3.0", NumberFormatter.formatWithPrecision(3.0f, 2));

        assertEquals("0007", NumberFormatter.padToFourDigits(7));
        // Only the last four digits are kept: 12345 gives "2345".
        assertEquals("2345", NumberFormatter.padToFourDigits(12345));

        // Input is in cents: 123456789 becomes 1,234,567.89, with thousands grouping and two
        // decimals.
        assertEquals("1,234,567.89", NumberFormatter.formatMoneyCents(123456789L));
        assertEquals("1,000.00", NumberFormatter.formatMoneyCents(100000L));
        assertEquals("0.05", NumberFormatter.formatMoneyCents(5L));
        // A negative amount keeps its sign: -250 cents gives "-2.50".
        assertEquals("-2.50", NumberFormatter.formatMoneyCents(-250L));
    }
}
