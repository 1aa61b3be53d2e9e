/*
 * Puts one AdContainerView, bound through AdManager2, in the container; a missing or finishing
 * activity or a null container reports failure.
 */
package com.selvirel.video.qkdbase.ad.bxm;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.AdContainerView;

/**
 * Stand-in for the native-ad SDK: the container gets a placeholder with the word 广告, and the
 * listener hears all success names.
 */
public class BxmAdManager {

    private static final BxmAdManager INSTANCE = new BxmAdManager();

    public static BxmAdManager getInstance() {
        return INSTANCE;
    }

    public void loadNativeAd(Activity activity, AdConstants.AdPlot plot, ViewGroup container, OnLoadAdListener listener) {
        if (activity == null || activity.isFinishing() || container == null) {
            OnLoadAdListener.notifyResult(listener, plot, -1, false);
            return;
        }
        container.removeAllViews();
        AdContainerView adView = new AdContainerView(activity);
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AdManager2.getInstance().loadAd(plot, adView, listener);
    }
}
