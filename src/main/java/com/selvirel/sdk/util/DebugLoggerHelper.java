/*
 * Writes each message at debug level under the fixed tag DebugLogger.
 */
package com.selvirel.sdk.util;

import android.util.Log;

/**
 * Debug log of page timing.
 */
public class DebugLoggerHelper {

    private static final String TAG = "DebugLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
