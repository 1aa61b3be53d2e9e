/*
 * Formats the current moment in the default time zone, with Chinese names, for the lock-screen
 * clock.
 */
package com.selvirel.video.qkdbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock texts of the lock screen.
 */
public class TimeStampUtils {

    private static final TimeStampUtils INSTANCE = new TimeStampUtils();

    public static TimeStampUtils getInstance() {
        return INSTANCE;
    }

    /** e.g. "09:05" */
    public String getCurrentTime() {
        // A new SimpleDateFormat per call, since that class is not thread-safe and a shared
        // instance could clash across threads.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /** e.g. "3月30日 星期二" */
    public String getCurrentDate() {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
    }
}
