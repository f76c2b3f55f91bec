/*
 * Measures and cuts strings by display width, counting a character that matches [Α-￥] as two units
 * and any other character as one. The default-width helpers use a limit of 12 units for input
 * checks.
 */
package com.altevia.cp.utils;

import android.text.TextUtils;

/**
 * 判断输入字符串是否超过限制字节数的工具类，用于输入框
 */

public class StringWidthUtils {

    public static boolean isWithinWidth(String original, int maxWidth) {
        return getDisplayWidth(original) <= maxWidth;
    }

    public static boolean isWithinDefaultWidth(String original) {
        return isWithinWidth(original, 12);
    }

    public static int getDisplayWidth(String original) {
        int result = 0;
        if (!TextUtils.isEmpty(original)) {
            for (int i = 0; i < original.length(); i++) {
                String temp = original.substring(i, i + 1);
                // Each char is tested separately: "ab" followed by two matching characters gives
                // 1+1+2+2 = 6.
                if (temp.matches("[Α-￥]")) {
                    result += 2;
                } else {
                    result++;
                }
            }
        }
        return result;
    }

    public static String truncateToDefaultWidth(String original) {
        return truncateToWidth(original, 12);
    }

    public static String truncateToWidth(String original, int maxWidth) {
        // Null or empty input gives an empty string.
        String result = "";
        if (!TextUtils.isEmpty(original)) {
            int currentWidth = 0;
            StringBuilder destBuilder = new StringBuilder();
            // No more than maxWidth chars can fit, because each counts as at least one; a two-unit
            // char that would pass the limit is dropped and the scan ends, so limit 3 with "a"
            // then two wide chars keeps "a" and the first wide char.
            for (int i = 0; i < maxWidth && i < original.length(); i++) {
                String temp = original.substring(i, i + 1);
                if (temp.matches("[Α-￥]")) {
                    currentWidth += 2;
                } else {
                    currentWidth++;
                }
                if (currentWidth > maxWidth) {
                    break;
                }
                destBuilder.append(temp);
            }
            result = destBuilder.toString();
        }
        return result;
    }

    public static boolean isAscii(char ch){
        // Integer division by 128 is 0 only for chars 0 to 127.
        return ch/128 == 0;
    }
}
