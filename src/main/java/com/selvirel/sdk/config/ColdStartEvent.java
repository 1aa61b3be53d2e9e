/*
 * Carries one int status for the cold-start EventBus event, set once in the constructor and
 * readable or writable through the public field.
 */
package com.selvirel.sdk.config;

/**
 * Posted on EventBus when the cold start changes state; 0 means it is done.
 */
public class ColdStartEvent {

    public int status;

    public ColdStartEvent(int status) {
        this.status = status;
    }
}
