/*
 * Makes leaving the web page wait for a rewarded ad. back() shows the ad, and the base back() runs
 * only once the ad closes with a reward, or when its video or its load fails.
 */
package com.selvirel.swtj.views.activity;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.qu.open.QWebViewActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;

public class QWebViewBackActivity extends QWebViewActivity {

    @Override
    protected void back() {
        // A rapid second tap is dropped, so two ads are not requested for one exit.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        AdManager2.getInstance().showRewardAd(this, AdConstants.AdPlot.NETWORK_SPEED_BACK_REWARD, new OnRewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean isRewarded) {
                // Closing the ad without a reward skips the base back(), so the user stays on the
                // page.
                if (isRewarded) {
                    QWebViewBackActivity.super.back();
                }
            }

            @Override
            public void onAdVideoError() {
                QWebViewBackActivity.super.back();
            }

            @Override
            public void onAdLoadError() {
                QWebViewBackActivity.super.back();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }
        });
    }
}
