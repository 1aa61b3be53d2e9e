package com.selvirel.swtj.views;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.IAdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow of the ad stand-in: the second lock-screen banner request finds no ad. */
@Implements(AdManager2.class)
public class BannerNoFillShadow {
    static int banners;

    @Implementation
    protected void loadAd(AdConstants.AdPlot plot, IAdView adView, OnLoadAdListener listener) {
        boolean loaded = adView != null && (plot != AdConstants.AdPlot.WIFI_LOCK_SCREEN_BANNER || ++banners != 2);
        if (loaded) {
            adView.bindAd(plot);
        }
        new Handler(Looper.getMainLooper()).post(() -> OnLoadAdListener.notifyResult(listener, plot, loaded ? 0 : -1, loaded));
    }
}
