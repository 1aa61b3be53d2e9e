/*
 * Immutable carrier of the selected tab's category, for subscribers that react to tab switches.
 */
package com.selvirel.video.qkdbase.event;

/**
 * Posted by the tab bar when a tab is selected.
 */
public class CheckTabEvent {

    private final String category;

    public CheckTabEvent(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
