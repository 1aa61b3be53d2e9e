package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.os.SystemClock;

import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * Timed rewards: coins credited while the user was elsewhere are shown when a gold-rush tab is
 * selected, at most once a minute unless forced.
 */
public class TimerTaskManager {

    private static final TimerTaskManager INSTANCE = new TimerTaskManager();
    private static final long MIN_INTERVAL = 60 * 1000L;
    private long lastHandled;

    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    public void handleTimerTask(Activity activity, boolean force) {
        long now = SystemClock.elapsedRealtime();
        if (activity == null || activity.isFinishing() || (!force && lastHandled != 0 && now - lastHandled < MIN_INTERVAL)) {
            return;
        }
        lastHandled = now;
        CoinTaskManager.getInstance().showPendingCoinDialog(7);
    }
}
