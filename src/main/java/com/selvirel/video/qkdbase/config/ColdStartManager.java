/*
 * Records once per process that cold start has finished and announces it with a ColdStartEvent on
 * the default EventBus. The flag is volatile, so a thread calling isColdStartCompleted sees the
 * change, and later calls to complete post nothing further.
 */
package com.selvirel.video.qkdbase.config;

import com.selvirel.sdk.config.ColdStartEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The cold start: from the process start until the launcher has shown its first screen. The
 * launcher calls complete(), which posts ColdStartEvent with status 0.
 */
public class ColdStartManager {

    private static final ColdStartManager INSTANCE = new ColdStartManager();
    private volatile boolean completed;

    public static ColdStartManager getInstance() {
        return INSTANCE;
    }

    public boolean isColdStartCompleted() {
        return completed;
    }

    public void complete() {
        if (completed) {
            return;
        }
        completed = true;
        EventBus.getDefault().post(new ColdStartEvent(0));
    }
}
