/*
 * Base class for an app flavor, reachable from anywhere through get() once a subclass has been
 * constructed. The constructor records the instance; onInit then calls the subclass's
 * registerBottomTabs, which can store the tab provider and click listener through the protected
 * setters for the tab bar to read back. The other hooks do nothing or return defaults, so a flavor
 * overrides only what it needs.
 */
package com.selvirel.video.qkdbase.flavor;

import android.app.Activity;
import android.content.Context;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTabClickListener;

import java.util.List;

/**
 * The app's flavor: its theme, bottom tabs and start-up hooks. The Application creates it and
 * drives the hooks; the pages reach it through get().
 */
public abstract class BaseAppFlavor {

    /**
     * The most recently constructed flavor; get() returns null before any exists, a case
     * PermissionManager checks for.
     */
    private static BaseAppFlavor instance;

    private BottomTabManager.IBottomTabProvider bottomTabProvider;
    private CustomBottomTabClickListener bottomTabClickListener;

    protected BaseAppFlavor() {
        instance = this;
    }

    public static BaseAppFlavor get() {
        return instance;
    }

    protected abstract void registerBottomTabs();

    protected void setBottomTabProvider(BottomTabManager.IBottomTabProvider provider) {
        bottomTabProvider = provider;
    }

    protected void setBottomTabClickListener(CustomBottomTabClickListener listener) {
        bottomTabClickListener = listener;
    }

    public BottomTabManager.IBottomTabProvider getBottomTabProvider() {
        return bottomTabProvider;
    }

    public CustomBottomTabClickListener getBottomTabClickListener() {
        return bottomTabClickListener;
    }

    /** No rationale text of its own: the permission request shows none. */
    public PermissionManager.PermissionDesc getPermissionDesc(List<String> permissionList, int requestCode) {
        return null;
    }

    public int getThemeRes(Activity activity) {
        return 0;
    }

    public void onInit() {
        // The subclass registers its tabs here, during onInit, not in the constructor.
        registerBottomTabs();
    }

    public void onAppStart() {
    }

    public void onStop() {
    }

    public void onTrimMemory(int level) {
    }

    public void initAppData(Context context) {
    }

    public void initBubbleCounter(Context context) {
    }
}
