/*
 * Read-only serializable holder of the open flag and tab items; with no setters, isOpen stays
 * false and items null until the fields are filled.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's bottom-tab config: when open, its items replace the built-in tabs.
 */
public class BottomTabConfig implements Serializable {

    private boolean isOpen;
    private List<BottomTabItemConfig> items;

    public boolean isOpen() {
        return isOpen;
    }

    public List<BottomTabItemConfig> getItems() {
        return items;
    }
}
