/*
 * Checks StringWidthUtils' display widths, where a Chinese character counts 2 and ASCII counts 1,
 * together with width checks and truncation that never splits a character.
 */
package com.altevia.cp.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringWidthUtilsTest {

    @Test
    public void chineseCountsTwiceAndTruncationKeepsWholeCharacters() {
        // 2 + 2 for the two Chinese characters plus 1 + 1 for "ab" gives 6.
        assertEquals(6, StringWidthUtils.getDisplayWidth("中文ab"));
        assertEquals(0, StringWidthUtils.getDisplayWidth(null));
        assertTrue(StringWidthUtils.isWithinDefaultWidth("一二三四五六"));
        // Six Chinese characters give width 12 and fit; the extra "7" makes 13 and does not, so
        // the default limit is 12.
        assertFalse(StringWidthUtils.isWithinDefaultWidth("一二三四五六7"));
        assertTrue(StringWidthUtils.isWithinWidth("abc", 3));

        // Width 4 + 10 = 14 is cut to 12, which keeps the two Chinese characters and eight
        // letters.
        assertEquals("中文abcdefgh", StringWidthUtils.truncateToDefaultWidth("中文abcdefghij"));
        // "一二" is width 4; adding "三" would make 6 > 5, so it is dropped whole.
        assertEquals("一二", StringWidthUtils.truncateToWidth("一二三", 5));
        assertEquals("", StringWidthUtils.truncateToWidth(null, 5));

        assertTrue(StringWidthUtils.isAscii('a'));
        assertFalse(StringWidthUtils.isAscii('中'));
    }
}
