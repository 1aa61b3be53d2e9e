/*
 * Reads total RAM from ActivityManager and the processor count from the runtime, then compares
 * both against fixed thresholds.
 */
package com.selvirel.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 按内存和 CPU 核数给设备分档：3 高、2 中、1 低
 */
public class DevicePerUtil {

    public static int getDeviceLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        // Integer division truncates, so a 5.8 GB device counts as 5; if the service is missing,
        // totalMem stays 0 and the result is tier 1.
        long gb = info.totalMem / (1024L * 1024 * 1024);
        int cores = Runtime.getRuntime().availableProcessors();
        if (gb >= 6 && cores >= 8) {
            return 3;
        }
        return gb >= 3 && cores >= 4 ? 2 : 1;
    }
}
