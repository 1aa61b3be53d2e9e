/*
 * Mutable holder for one installed package: times, package name, version, icon, label and the
 * install source path. Every field starts at its Java default and is written only by its setter.
 * No value is validated or derived.
 */
package com.selvirel.video.qkdbase.model;

import android.graphics.drawable.Drawable;

/**
 * An installed package as read from the PackageManager; installSource is the APK path.
 */
public class AppPackageInfoModel {
    /**
     * Both times start at 0 and are stored as passed; nothing here compares or orders them.
     */
    private long firstInstallTime;
    private long lastUpdateTime;
    private String packageName;
    private int versionCode;
    private String versionName;
    private Drawable appIcon;
    private String appName;
    /**
     * Null until setInstallSource is called; the getter returns the stored string unchecked.
     */
    private String installSource;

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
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

    public String getInstallSource() {
        return installSource;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }
}
