/*
 * Reports a page-shown event for a page id, tagged with the page's class name, through one shared
 * instance, and only while AppApmConfig's page-consume switch is on.
 */
package com.selvirel.video.qkdbase.util.apm;

import com.selvirel.sdk.config.model.AppApmConfig;

import statistic.report.ReportUtil;

/**
 * Page APM: reports that a page was shown, when page timing is on.
 */
public class AppApmManager {

    private static final AppApmManager INSTANCE = new AppApmManager();

    public static AppApmManager getInstance() {
        return INSTANCE;
    }

    public void report(int pageId, String className) {
        if (AppApmConfig.isPageComsumeEnable()) {
            ReportUtil.create(pageId).put("page", className).report();
        }
    }
}
