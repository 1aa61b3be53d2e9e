/*
 * A singleton wall-clock source, so every caller reads the time through one instance.
 */
package com.selvirel.util;

/**
 * 当前时间（毫秒），各处统一从这里取
 */
public class LocaleTimeTask {
    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
