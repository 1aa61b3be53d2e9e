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
    public static void notifyResult(OnLoadAdListener l, AdConstants.AdPlot plot, int code, boolean success) {
        if (l == null) {
            return;
        }
        if (success) {
            l.onAdLoaded(plot, code);
            l.onAdLoadSuccess(plot, code);
            l.onLoadSuccess(plot, code);
        } else {
            l.onAdLoadFailed(plot, code);
            l.onAdLoadFail(plot, code);
            l.onLoadFailed(plot, code);
        }
    }
}
