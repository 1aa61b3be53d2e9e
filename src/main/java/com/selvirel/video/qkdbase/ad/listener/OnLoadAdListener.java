package com.selvirel.video.qkdbase.ad.listener;

import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Load result of an ad. Callers override different names for the same result, so the ad layer
 * calls all three failure names or all three success names (see {@link #notifyResult}).
 */
public abstract class OnLoadAdListener {

    public void onAdLoadFailed(AdConstants.AdPlot plot, int code) {
    }

    public void onAdLoadFail(AdConstants.AdPlot plot, int code) {
    }

    public void onLoadFailed(AdConstants.AdPlot plot, int code) {
    }

    public void onAdLoaded(AdConstants.AdPlot plot, int code) {
    }

    public void onAdLoadSuccess(AdConstants.AdPlot plot, int code) {
    }

    public void onLoadSuccess(AdConstants.AdPlot plot, int code) {
    }

    /** Calls every success name, or every failure name. A null listener is ignored. */
    public static void notifyResult(OnLoadAdListener listener, AdConstants.AdPlot plot, int code, boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onAdLoaded(plot, code);
            listener.onAdLoadSuccess(plot, code);
            listener.onLoadSuccess(plot, code);
        } else {
            listener.onAdLoadFailed(plot, code);
            listener.onAdLoadFail(plot, code);
            listener.onLoadFailed(plot, code);
        }
    }
}
