/*
 * Shared singleton whose handleTimerTask takes an activity and a force flag and returns at once
 * without reading either.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;

/**
 * Timed rewards on selecting a gold-rush tab: coins held back for a later dialog. Every coin grant
 * in this app shows its own dialog or balance, so none are held back and there is none to show.
 */
public class TimerTaskManager {

    private static final TimerTaskManager INSTANCE = new TimerTaskManager();

    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    public void handleTimerTask(Activity activity, boolean force) {
    }
}
