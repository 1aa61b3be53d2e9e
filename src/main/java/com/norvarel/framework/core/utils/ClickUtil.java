package com.norvarel.framework.core.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 防重复点击：同一 key 在间隔内的第二次点击返回 true
 */
public class ClickUtil {
    private static final int DEFAULT_KEY = Integer.MIN_VALUE;
    private static final long DEFAULT_INTERVAL = 500;
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_KEY, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int key) {
        return isFastDoubleClick(key, DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(int key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(key);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }
}
