/*
 * Wraps the heartbeat model so subscribers can read it; the constructor stores whatever it is
 * given, null included.
 */
package com.selvirel.video.qkdbase.event;

import com.selvirel.sdk.config.model.HeartModel;

/**
 * Posted with each heartbeat reply.
 */
public class PersonDotEvent {

    private final HeartModel mHeartModel;

    public PersonDotEvent(HeartModel heartModel) {
        mHeartModel = heartModel;
    }

    public HeartModel getHeartModel() {
        return mHeartModel;
    }
}
