/*
 * Keeps weakly held listeners for a bubble counter's ad flow and sends reward and refresh events
 * to them. Subclasses decide when an ad can show and show it, then call the protected dispatch
 * methods to notify every listener still alive. Listeners are added lazily and matched by
 * identity. This class never keeps a listener alive, so the caller must hold its own strong
 * reference.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import android.content.Context;

import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BubbleCounterAdController {
    /**
     * Null until the first addCallback. Collected entries are not pruned: they stay in the list
     * and are only skipped at dispatch.
     */
    protected List<WeakReference<Callback>> callbacks;

    public void addCallback(Callback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }

        if (null != callback && !hasCallback(callback)) {
            callbacks.add(new WeakReference<>(callback));
        }
    }

    public boolean hasCallback(Callback channelCallback) {
        return indexOfCallback(channelCallback) != -1;
    }

    /**
     * Compares referents with ==, so equals() is ignored; passing null matches the first entry
     * whose referent has been collected.
     */
    public int indexOfCallback(Callback channelCallback) {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                WeakReference<Callback> callbackWeakReference = callbacks.get(i);
                if (callbackWeakReference != null && callbackWeakReference.get() == channelCallback) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void removeCallback(Callback callback) {
        int index = indexOfCallback(callback);
        if (null != callbacks && index != -1) {
            WeakReference<Callback> remove = callbacks.remove(index);
            if (remove != null) {
                remove.clear();
            }
        }
    }

    /**
     * Delivers the same three values to each live callback in insertion order, skipping null slots
     * and collected referents.
     */
    protected void dispatchCountChanged(int coins, boolean isDou, boolean isFromAd) {
        if (callbacks != null) {
            for (WeakReference<Callback> callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                if (callback.get() != null) {
                    callback.get().onReward(coins, isDou, isFromAd);
                }
            }
        }
    }

    protected void dispatchRefresh() {
        if (callbacks != null) {
            for (WeakReference<Callback> callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                if (callback.get() != null) {
                    callback.get().onRefresh();
                }
            }
        }
    }

    public abstract boolean tryShow(Context context, GoldRushBubbleCountInfoModel model);

    public abstract boolean canShow();

    public interface Callback {
        void onRefresh();

        /**
         * 金币数量变动回调
         */
        void onReward(int coins, boolean isDou, boolean isFromAd);
    }
}
