/*
 * Keeps one process-wide switch in a volatile static, so a change made on any thread is seen by
 * the next read; it starts true.
 */
package com.selvirel.sdk.config.model;

/**
 * APM switches. Page timing (start, first frame, data loaded) is on unless set off.
 */
public class AppApmConfig {

    private static volatile boolean pageConsumeEnable = true;

    public static boolean isPageComsumeEnable() {
        return pageConsumeEnable;
    }

    public static void setPageConsumeEnable(boolean enable) {
        pageConsumeEnable = enable;
    }
}
