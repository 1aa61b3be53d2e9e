/*
 * Immutable carrier of the id of the coin task just finished, for subscribers that refresh their
 * task state.
 */
package com.selvirel.video.qkdbase.event;

/**
 * Posted when a coin task is finished.
 */
public class FinishTaskEvent {

    private final String finishTaskId;

    public FinishTaskEvent(String finishTaskId) {
        this.finishTaskId = finishTaskId;
    }

    public String getFinishTaskId() {
        return finishTaskId;
    }
}
