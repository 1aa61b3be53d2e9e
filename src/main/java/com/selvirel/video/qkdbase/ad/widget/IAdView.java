/*
 * Implemented by views that can show the ad of a given AdPlot.
 */
package com.selvirel.video.qkdbase.ad.widget;

import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * A view that an ad of a plot is rendered into.
 */
public interface IAdView {

    void bindAd(AdConstants.AdPlot plot);
}
