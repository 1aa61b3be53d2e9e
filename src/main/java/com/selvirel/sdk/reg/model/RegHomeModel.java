/*
 * Read-only group entry; type reads 0, title null and self false when the reply omits them.
 */
package com.selvirel.sdk.reg.model;

/**
 * One red-envelope group: its type (0 = normal), title, and whether it is the user's own.
 */
public class RegHomeModel {

    private int type;
    private String title;
    private boolean self;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelf() {
        return self;
    }
}
