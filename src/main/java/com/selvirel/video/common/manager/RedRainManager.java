/*
 * Gates RedRainView playback with a timestamp persisted in SpUtil, so the hourly limit holds
 * across restarts; the view is held weakly so the singleton doesn't keep a destroyed screen
 * reachable.
 */
package com.selvirel.video.common.manager;

import com.selvirel.util.SpUtil;
import com.selvirel.video.common.widget.RedRainView;

import java.lang.ref.WeakReference;

/**
 * Plays the red-envelope rain on the home header at most once an hour.
 */
public class RedRainManager {

    private static final String KEY_LAST_RAIN = "key_red_rain_last_time";
    private static final long INTERVAL = 60 * 60 * 1000L;
    private static final long DURATION = 5000L;
    private static final RedRainManager INSTANCE = new RedRainManager();

    private WeakReference<RedRainView> viewRef;

    public static RedRainManager getInstance() {
        return INSTANCE;
    }

    public void bindView(RedRainView view) {
        viewRef = new WeakReference<>(view);
    }

    public void start() {
        RedRainView view = viewRef == null ? null : viewRef.get();
        long now = System.currentTimeMillis();
        // Skips when no view is bound or it has been collected, when rain is already playing, or
        // when less than INTERVAL has passed: a rain stored at t blocks calls until t + 3,600,000
        // ms.
        if (view == null || view.isRaining() || now - SpUtil.getLong(KEY_LAST_RAIN, 0L) < INTERVAL) {
            return;
        }
        // The time is saved before playback starts, so a rain cut short by release still counts
        // toward the hour.
        SpUtil.putLong(KEY_LAST_RAIN, now);
        view.startRain(DURATION);
    }

    public void release() {
        RedRainView view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.stopRain();
        }
        viewRef = null;
    }
}
