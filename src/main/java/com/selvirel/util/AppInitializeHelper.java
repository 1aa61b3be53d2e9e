/*
 * Process-wide flag set by the first init call. Later calls return at once, so only the first mode
 * is logged. isInitialized reads the flag without locking.
 */
package com.selvirel.util;

/**
 * 记录应用是否已完成初始化（init 的 mode：3 = 锁屏拉起）
 */
public class AppInitializeHelper {
    private static final AppInitializeHelper INSTANCE = new AppInitializeHelper();
    private boolean initialized;

    public static AppInitializeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void init(int mode) {
        if (initialized) {
            return;
        }
        initialized = true;
        DLog.d("AppInitializeHelper", "init mode:" + mode);
    }
}
