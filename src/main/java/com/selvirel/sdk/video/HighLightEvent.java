/*
 * Event carrying one int type; type(int) sets it and returns this for chaining.
 */
package com.selvirel.sdk.video;

/** EventBus event asking a page to highlight an entry. */
public class HighLightEvent {

    public int type;

    public HighLightEvent type(int type) {
        this.type = type;
        return this;
    }
}
