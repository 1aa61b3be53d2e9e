/*
 * Call once per cold start: it marks the start with ColdStartCacheManager, then rewrites the
 * first-start flag, so the flag describes the current launch only.
 */
package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.SpUtil;

/**
 * Start-up bookkeeping: the cold-start time, and whether this is the app's first start.
 */
public class AppDataUtil {

    private static final String KEY_FIRST_START = "key_is_first_start";

    public static void init() {
        ColdStartCacheManager.getInstance().markColdStart();
        // True only on the very first launch; every later launch stores false.
        SpUtil.putBoolean(KEY_FIRST_START, !SpUtil.contains(KEY_FIRST_START));
    }
}
