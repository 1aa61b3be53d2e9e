/*
 * One bottom tab with the category it belongs to and the route it opens; both fields are
 * read-only.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

public class BottomTabItemConfig implements Serializable {

    private String category;
    private String route;

    public String getCategory() {
        return category;
    }

    public String getRoute() {
        return route;
    }
}
