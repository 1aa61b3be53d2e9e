/*
 * Wraps the heartbeat reply's red-spot counts; getRedSpot returns null until it is set, and
 * getMessage returns 0 when the count is absent.
 */
package com.selvirel.sdk.config.model;

/**
 * Heartbeat reply: the red spot counts (message = new items since the last heartbeat).
 */
public class HeartModel {

    private RedSpotEntity redSpot;

    public RedSpotEntity getRedSpot() {
        return redSpot;
    }

    public void setRedSpot(RedSpotEntity redSpot) {
        this.redSpot = redSpot;
    }

    public static class RedSpotEntity {
        private int message;

        public int getMessage() {
            return message;
        }
    }
}
