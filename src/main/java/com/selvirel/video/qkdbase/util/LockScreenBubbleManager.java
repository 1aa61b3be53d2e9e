/*
 * Process-wide holder of lock-screen menus; every method is synchronized on the single instance.
 */
package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.user.model.AdMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity menus of the lock screen while it is open.
 */
public class LockScreenBubbleManager {

    private static final LockScreenBubbleManager INSTANCE = new LockScreenBubbleManager();
    private final List<AdMenu> menus = new ArrayList<>();

    public static LockScreenBubbleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the list in, so later changes to the caller's list are not seen; null just empties
     * it.
     */
    public synchronized void setMenus(List<AdMenu> list) {
        menus.clear();
        if (list != null) {
            menus.addAll(list);
        }
    }

    public synchronized List<AdMenu> getMenus() {
        // Returns a copy, so callers can iterate or modify it without locking.
        return new ArrayList<>(menus);
    }

    public synchronized void release() {
        menus.clear();
    }
}
