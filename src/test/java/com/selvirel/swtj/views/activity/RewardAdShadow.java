package com.selvirel.swtj.views.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of the ad stand-in: no reward ad is on offer, and one that is shown anyway is closed
 * without the reward (result false) or fails to load (result null).
 */
@Implements(AdManager2.class)
public class RewardAdShadow {
    static Boolean result;
    static int shown;

    @Implementation
    protected AdListModel2 getAdListModel(AdConstants.AdPlot plot) {
        return null;
    }

    @Implementation
    protected void showRewardAd(Activity activity, AdConstants.AdPlot plot, OnRewardAdListener listener) {
        shown++;
        Boolean r = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r == null) {
                listener.onAdLoadError();
            } else {
                listener.onAdClose(r);
            }
        });
    }
}
