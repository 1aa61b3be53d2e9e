/*
 * Read-only activity entry: key, jump URL, icon, name and label strings, plus one general login
 * flag and one for guest mode. Every field defaults to null or false.
 */
package com.selvirel.sdk.user.model;

/** An activity entry (person header, lock screen). */
public class AdMenu {

    private String key;
    private String jumpUrl;
    private String icon;
    private String name;
    private String label;
    private boolean shouldLogin;
    private boolean shouldLoginInGuestModel;

    public String getKey() {
        return key;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean shouldLogin() {
        return shouldLogin;
    }

    public boolean shouldLoginInGuestModel() {
        return shouldLoginInGuestModel;
    }
}
