/*
 * Tracks when the process first creates an activity, comes to the foreground and goes to the
 * background, and relays each edge to every registered AppLifeListener. init registers the single
 * INSTANCE with the Application, and the framework then drives the callbacks on the main thread,
 * where startedCount and created are kept without locking. onActivityStarted and onActivityStopped
 * move startedCount between zero and non-zero, and only those crossings notify listeners.
 */
package com.selvirel.video.qkdbase.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selvirel.util.ActivityTaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's foreground and background through ActivityLifecycleCallbacks: the first
 * started activity brings it to the foreground, the last stopped one sends it to the background.
 * The page stack itself is ActivityTaskManager's. The Application calls init once.
 */
public class AppLifeBroker implements Application.ActivityLifecycleCallbacks {

    /**
     * The one instance; until init registers it, no callback arrives and no listener is told
     * anything.
     */
    private static final AppLifeBroker INSTANCE = new AppLifeBroker();

    /**
     * Copy-on-write, so a listener can remove itself or add another inside a callback without
     * disturbing the loop in progress.
     */
    private final List<AppLifeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities started and not yet stopped; e.g. A started (1), B started (2), A stopped (1): no
     * event until the count returns to 0.
     */
    private int startedCount;
    /**
     * Set by the first onActivityCreated, so onAppCreate fires once per process however many
     * activities are created later.
     */
    private boolean created;

    public static AppLifeBroker getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public void addListener(AppLifeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppLifeListener listener) {
        listeners.remove(listener);
    }

    /** Safe to call from any thread. */
    public Activity getTopActivity() {
        return ActivityTaskManager.getTopActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!created) {
            created = true;
            for (AppLifeListener listener : listeners) {
                listener.onAppCreate();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: the test sees the count from before this start, so only the 0-to-1 step
        // notifies.
        if (startedCount++ == 0) {
            for (AppLifeListener listener : listeners) {
                listener.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative when a stop arrives without a matching
        // start, such as for an activity started before init registered this broker.
        if (startedCount > 0 && --startedCount == 0) {
            for (AppLifeListener listener : listeners) {
                listener.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
