/*
 * Singleton holding a main-thread Handler and a map from int action ids to lists of Runnables.
 * registerAction appends to an id's list, and unregisterAction removes one entry. fireAction runs
 * every entry for an id on the main thread. The map is guarded by the instance lock.
 */
package com.selvirel.sdk.util;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs work on the main thread, and keeps actions registered by id: fireAction(id) runs them.
 * An action registered with a Lifecycle is dropped when that lifecycle is destroyed.
 */
public class HandleActionManager {

    private static final HandleActionManager INSTANCE = new HandleActionManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<List<Runnable>> actions = new SparseArray<>();

    public static HandleActionManager getInstance() {
        return INSTANCE;
    }

    /** Queues the work on the main thread. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Runs the work now on the main thread, or queues it there from another thread. */
    public void execute(Runnable runnable) {
        // On the main thread the runnable runs before execute returns. From any other thread it
        // runs later, when the main looper reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public synchronized void registerAction(int actionId, Runnable action, Lifecycle lifecycle) {
        List<Runnable> list = actions.get(actionId);
        if (list == null) {
            list = new ArrayList<>();
            actions.put(actionId, list);
        }
        // The same Runnable registered twice stays in the list twice and runs twice per fire.
        // List.remove drops only one copy.
        list.add(action);
        if (lifecycle != null) {
            lifecycle.addObserver((GenericLifecycleObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // ON_DESTROY removes only this action and keeps the others under the same id.
                    // An emptied list stays in the map.
                    unregisterAction(actionId, action);
                }
            });
        }
    }

    public synchronized void unregisterAction(int actionId, Runnable action) {
        List<Runnable> list = actions.get(actionId);
        if (list != null) {
            list.remove(action);
        }
    }

    public void fireAction(int actionId) {
        List<Runnable> list;
        synchronized (this) {
            List<Runnable> registered = actions.get(actionId);
            // Copying under the lock lets the actions run outside it, so an action can register or
            // unregister without disturbing this loop. An unknown id gives an empty copy, and
            // nothing runs.
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (Runnable action : list) {
            execute(action);
        }
    }
}
