/*
 * Mutable EventBus payload with public type, data and ext fields; the no-arg constructor leaves
 * type 0 and both objects null.
 */
package com.selvirel.sdk.event;

/**
 * An in-app EventBus event. For type 1, data is the task id and ext the package tag or URL.
 */
public class LocalEvent {

    public int type;
    public Object data;
    public Object ext;

    public LocalEvent() {
    }

    public LocalEvent(int type, Object data, Object ext) {
        this.type = type;
        this.data = data;
        this.ext = ext;
    }
}
