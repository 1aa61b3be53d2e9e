/*
 * In-memory only: nothing is stored, so the list is empty in each process until setMenus runs.
 */
package com.selvirel.sdk.config;

import com.selvirel.sdk.user.model.AdMenu;

import java.util.ArrayList;
import java.util.List;

/** Activity menus from the server config, for the lock screen. */
public class AdMenusConfig {

    private static final AdMenusConfig INSTANCE = new AdMenusConfig();
    private List<AdMenu> menus = new ArrayList<>();

    public static AdMenusConfig getInstance() {
        return INSTANCE;
    }

    public List<AdMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<AdMenu> menus) {
        // Null becomes an empty list, so getMenus never returns null; a given list is kept as is,
        // not copied.
        this.menus = menus == null ? new ArrayList<>() : menus;
    }
}
