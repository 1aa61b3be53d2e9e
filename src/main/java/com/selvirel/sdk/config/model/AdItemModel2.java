/*
 * Immutable holder of one ad slot id, set in the constructor and only read afterwards.
 */
package com.selvirel.sdk.config.model;

/**
 * One ad source of a plot.
 */
public class AdItemModel2 {
    private String slotId;

    public AdItemModel2(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }
}
