/*
 * Mutable bean for one installed app shown in a selectable list: icon, label, package name, a
 * selection flag, a lock flag, a data size, and install and update times. Every field starts at
 * its Java default (false, null or 0). Each field changes only through its own setter, so callers
 * fill it one field at a time and read it back. No value is checked or derived.
 */
package com.selvirel.video.qkdbase.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the protect scan shows it.
 */
public class AppInfoModel {
    /**
     * Starts false, so a new model is unselected until setSelect(true) is called.
     */
    private boolean select;
    private Drawable appIcon;
    private String appName;
    private String packageName;
    /**
     * Independent of select: neither setter touches the other flag.
     */
    private boolean showLock;
    /**
     * These three longs are stored exactly as passed, with no unit conversion or range check, and
     * stay 0 until set.
     */
    private long localDataSize;
    private long firstInstallTime;
    private long lastUpdateTime;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isShowLock() {
        return showLock;
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public long getLocalDataSize() {
        return localDataSize;
    }

    public void setLocalDataSize(long localDataSize) {
        this.localDataSize = localDataSize;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
