/*
 * Turns numbers into display strings. DecimalFormat patterns give fixed or optional decimals and
 * zero padding, BigDecimal with RoundingMode.DOWN cuts decimals without rounding, and
 * formatMoneyCents turns an amount in cents into a thousands-grouped string with two decimals.
 */
package com.altevia.cp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatOptionalDecimals(float number) {
        // '#' digits drop trailing zeros: 2.5 gives "2.5" and 2.0 gives "2"; rounding uses
        // DecimalFormat's default HALF_EVEN.
        return new DecimalFormat("#.##").format(number);
    }

    public static String formatTwoDecimals(float number) {
        // '0' digits are always printed: 2.5 gives "2.50".
        return new DecimalFormat("0.00").format(number);
    }

    public static String formatOptionalDecimals(double number) {
        return new DecimalFormat("#.##").format(number);
    }

    public static String formatTwoDecimals(double number) {
        return new DecimalFormat("0.00").format(number);
    }

    public static String formatTwoDigits(int number) {
        // Pads to at least two digits: 7 gives "07", while 123 stays "123".
        return new DecimalFormat("00").format(number);
    }

    public static String formatOneDecimal(double number) {
        return new DecimalFormat("0.0").format(number);
    }

    /**
     * Truncates toward zero rather than rounding: 1.239 becomes 1.23 and -1.239 becomes -1.23.
     * The float's decimal text is cut, so 0.53 stays 0.53.
     */
    public static float truncateToTwoDecimals(float number){
        return new BigDecimal(Float.toString(number)).setScale(2, RoundingMode.DOWN).floatValue();
    }

    /**
     * Truncates to decimalsNum places of the float's decimal text; the result uses Float.toString,
     * so 3.14159 with 2 gives "3.14", and 3.0 gives "3.0".
     */
    public static  String formatWithPrecision(float number,int decimalsNum)
    {
        float truncated=new BigDecimal(Float.toString(number)).setScale(decimalsNum, RoundingMode.DOWN).floatValue();
        return truncated+"";

    }


    /**
     * 不满4位，前面补0
     *
     * @param number
     * @return
     */
    public static String padToFourDigits(int number) {
        StringBuilder sb = new StringBuilder();
        String numberStr = String.valueOf(number);
        // Longer numbers keep only their last four digits, so 123456 gives "3456"; shorter ones
        // are left-padded, so 42 gives "0042".
        if (numberStr.length() > 4) {
            return numberStr.substring(numberStr.length() - 4, numberStr.length());
        }
        for (int i = numberStr.length(); i < 4; i++) {
            sb.append("0");
        }
        sb.append(numberStr);
        return sb.toString();
    }

    /**
     * 处理资金
     *
     * @param money 钱数
     * @return 精确两位小数形式
     */
    public static String formatMoneyCents(long money) {
        // A negative amount is formatted as its absolute value with a minus sign in front.
        if (money < 0) return "-" + formatMoneyCents(-money);
        // The input is in cents: 123456789 splits into cent 89 and yuan 1234567.
        long cent = money % 100;
        long yuan = money / 100;
        String integerPart = "";

        if (1 <= yuan) {
            while (0 < yuan) {
                // Each pass takes the lowest three digits; inner groups are zero-padded to three
                // but the top group is not, so 1234567 builds ",567", then ",234,567", then
                // "1,234,567", giving "1,234,567.89".
                long group = yuan % 1000;
                long higher = yuan / 1000;
                if (0 >= higher) {
                    integerPart = group + integerPart;
                    break;
                }
                integerPart = "," + formatThreeDigits(group) + integerPart;
                yuan = higher;
            }
        } else {
            // Amounts below 100 cents, such as 5, give "0.05".
            integerPart = "0";
        }

        return integerPart + "." + padTwoDigits(cent);
    }

    public static String formatThreeDigits(long number) {
        return new DecimalFormat("000").format(number);
    }

    public static String padTwoDigits(long number) {
        return new DecimalFormat("00").format(number);
    }
}
