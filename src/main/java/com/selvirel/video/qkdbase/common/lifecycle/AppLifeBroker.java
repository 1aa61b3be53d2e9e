package com.selvirel.video.qkdbase.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's foreground and background through ActivityLifecycleCallbacks: the first
 * started activity brings it to the foreground, the last stopped one sends it to the background.
 * The Application calls init once.
 */
public class AppLifeBroker implements Application.ActivityLifecycleCallbacks {

    private static final AppLifeBroker INSTANCE = new AppLifeBroker();

    private final List<AppLifeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);
    private int startedCount;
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
        return topActivity.get();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
        if (!created) {
            created = true;
            for (AppLifeListener l : listeners) {
                l.onAppCreate();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (AppLifeListener l : listeners) {
                l.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (AppLifeListener l : listeners) {
                l.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
