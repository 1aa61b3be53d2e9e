/*
 * Tracks activities through lifecycle callbacks that init registers. It keeps a list ordered by
 * the most recent creation or resume, and a count of started activities. getTopActivity reads the
 * last list entry, and isForeground reads the count.
 */
package com.selvirel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过 ActivityLifecycleCallbacks 记录页面栈，最近显示的页面在栈顶；可在任意线程读取
 */
public class ActivityTaskManager {
    /**
     * CopyOnWriteArrayList lets readers on any thread iterate or copy the list without locking
     * while callbacks change it.
     */
    private static final List<Activity> activities = new CopyOnWriteArrayList<>();
    private static int startedCount;

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Removing before adding moves an activity already in the list to the end instead
                // of adding a duplicate; resume does the same.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Activity getTopActivity() {
        // One array snapshot keeps the size check and the read on the same contents. An empty
        // snapshot returns null.
        Object[] stack = activities.toArray();
        return stack.length == 0 ? null : (Activity) stack[stack.length - 1];
    }

    /**
     * 至少有一个页面处于 started 状态
     */
    public static boolean isForeground() {
        return startedCount > 0;
    }
}
