/*
 * Logs breadcrumbs at info level; String.valueOf turns a null message into the text null.
 */
package com.selvirel.util;

import android.util.Log;

/**
 * 崩溃排查用的面包屑，写入日志
 */
public class CrashHelper {

    public static void log(String msg) {
        log("CrashHelper", msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
