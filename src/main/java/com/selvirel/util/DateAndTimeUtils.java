/*
 * Date helpers that take the current time from LocaleTimeTask rather than the system clock, using
 * the default calendar and time zone. The singleton instance adds a countdown formatter.
 */
package com.selvirel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtils {
    private static final DateAndTimeUtils INSTANCE = new DateAndTimeUtils();

    public static DateAndTimeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 今天的日期，如 20210330
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(LocaleTimeTask.getInstance().getCurrentTime()));
    }

    public static boolean isToday(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTime());
        return isSameDay(day, today);
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        // Matching year and day-of-year means the same calendar day; a null calendar gives false.
        return c1 != null && c2 != null && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 倒计时 "HH:MM:SS:CC"，CC 为百分之一秒
     */
    public String formatCountDown(long millis) {
        // Hours are not wrapped at 24: 3723456 ms gives 01:02:03:45, and 25 hours prints 25.
        long h = millis / 3600000, m = millis / 60000 % 60, s = millis / 1000 % 60, cs = millis / 10 % 100;
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", h, m, s, cs);
    }
}
