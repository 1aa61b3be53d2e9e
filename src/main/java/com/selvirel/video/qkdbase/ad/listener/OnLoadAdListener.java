/*
 * Abstract only so that it is subclassed; both callbacks default to doing nothing. notifyResult
 * lets a loader report either outcome with one call.
 */
package com.selvirel.video.qkdbase.ad.listener;

import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Load result of an ad (see {@link #notifyResult}).
 */
public abstract class OnLoadAdListener {

    public void onAdLoadFailed(AdConstants.AdPlot plot, int code) {
    }

    public void onAdLoaded(AdConstants.AdPlot plot, int code) {
    }

    /** Calls the success or the failure method. A null listener is ignored. */
    public static void notifyResult(OnLoadAdListener listener, AdConstants.AdPlot plot, int code, boolean success) {
        // Load results with no listener are dropped silently.
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onAdLoaded(plot, code);
        } else {
            listener.onAdLoadFailed(plot, code);
        }
    }
}
