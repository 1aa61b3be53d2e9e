/*
 * Robolectric shadow of AdManager2 that replaces three methods. getAdListModel always returns
 * null, so no reward ad is on offer. showRewardAd counts its calls and reports the outcome held in
 * result. loadAd binds and reports success, except for the second lock-screen banner request while
 * secondBannerNoFill is set. All state is static and shared between tests, so tests set and reset
 * it. Every callback is posted to the main looper and runs only when a test idles it.
 */
package com.selvirel.swtj.views.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.widget.IAdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of the ad stand-in: no reward ad is on offer, and one that is shown anyway is closed
 * without the reward (result false) or fails to load (result null). With secondBannerNoFill the
 * second lock-screen banner request finds no ad; other loads go as in the stand-in. (One shadow
 * class for these, since the stand-in is a singleton that keeps the shadow it was made with.)
 */
@Implements(AdManager2.class)
public class RewardAdShadow {
    /**
     * null makes a shown ad fail to load; true or false is passed to onAdClose as whether the
     * reward was earned.
     */
    static Boolean result;
    static int shown;
    public static boolean secondBannerNoFill;
    public static int banners;

    @Implementation
    protected AdListModel2 getAdListModel(AdConstants.AdPlot plot) {
        return null;
    }

    @Implementation
    protected void showRewardAd(Activity activity, AdConstants.AdPlot plot, OnRewardAdListener listener) {
        shown++;
        // Copied before posting, so the callback reports the result that was set when the ad was
        // shown.
        Boolean r = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r == null) {
                listener.onAdLoadError();
            } else {
                listener.onAdClose(r);
            }
        });
    }

    @Implementation
    protected void loadAd(AdConstants.AdPlot plot, IAdView adView, OnLoadAdListener listener) {
        // Short-circuiting means banners goes up only for lock-screen banner requests while the
        // flag is set: the first request gets 1 and loads, the second gets 2 and finds no ad. A
        // null adView never loads.
        boolean loaded = adView != null
                && !(secondBannerNoFill && plot == AdConstants.AdPlot.WIFI_LOCK_SCREEN_BANNER && ++banners == 2);
        if (loaded) {
            adView.bindAd(plot);
        }
        // The result is reported with code 0 when the ad loaded and -1 when it did not.
        new Handler(Looper.getMainLooper()).post(() -> OnLoadAdListener.notifyResult(listener, plot, loaded ? 0 : -1, loaded));
    }
}
