/*
 * Immutable carrier of the new connection state code, which subscribers read through getState.
 */
package com.selvirel.video.qkdbase.event;

/**
 * Posted when the connection changes: 1001 Wi-Fi, 1002 none, 1003 mobile.
 */
public class NetWorkChangeEvent {

    private final int state;

    public NetWorkChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
