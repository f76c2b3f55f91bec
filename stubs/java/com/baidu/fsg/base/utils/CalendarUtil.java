// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.utils.CalendarUtil (not served).
package com.baidu.fsg.base.utils;

import java.util.Calendar;
import java.util.Locale;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    /** The calendar's date as year, month and day joined by the separator, e.g. "2020.01.05". */
    public static String getYYYYMMDD(Calendar calendar, String separator) {
        return String.format(Locale.US, "%04d%s%02d%s%02d", calendar.get(Calendar.YEAR), separator,
                calendar.get(Calendar.MONTH) + 1, separator, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
