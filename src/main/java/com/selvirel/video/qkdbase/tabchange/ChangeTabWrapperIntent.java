/*
 * Plain mutable holder for a tab switch: the source of the request and an event key. Both are null
 * until set, and neither value is checked.
 */
package com.selvirel.video.qkdbase.tabchange;

/**
 * What a tab change asked of the tab: where it came from and the event to run.
 */
public class ChangeTabWrapperIntent {

    private String from;
    private String eventKey;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }
}
