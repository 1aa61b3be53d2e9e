/*
 * Static holder for the Application set by init. Before init every getter returns null, and
 * getPackageName and getAppName throw NullPointerException. getCurrentContext prefers the top
 * activity reported by ActivityTaskManager.
 */
package com.selvirel.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 持有 Application，Application.onCreate 最先调用 init
 */
public class ContextUtil {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 当前页面，没有时返回 Application
     */
    public static Context getCurrentContext() {
        Activity activity = ActivityTaskManager.getTopActivity();
        return activity != null ? activity : application;
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static String getAppName() {
        // The label is the manifest application label, loaded through the package manager.
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }
}
