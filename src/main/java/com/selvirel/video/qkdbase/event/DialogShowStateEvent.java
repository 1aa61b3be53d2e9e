/*
 * Immutable carrier of a dialog's show state as a plain int, for subscribers that wait on that
 * dialog.
 */
package com.selvirel.video.qkdbase.event;

/**
 * Posted when a dialog that other pages wait for is shown or closed.
 */
public class DialogShowStateEvent {

    private final int showState;

    public DialogShowStateEvent(int showState) {
        this.showState = showState;
    }

    public int getShowState() {
        return showState;
    }
}
