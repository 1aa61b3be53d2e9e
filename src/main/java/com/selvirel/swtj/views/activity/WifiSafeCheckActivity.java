/*
 * Hosts WifiSafeCheckFragment and gates the system back action behind a rewarded ad. onBackPressed
 * requests the ad, and the base onBackPressed runs only when the ad closes with a reward, or when
 * the ad video or its load fails.
 */
package com.selvirel.swtj.views.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.swtj.views.fragment.WifiSafeCheckFragment;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/wifi_safe_check")
public class WifiSafeCheckActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new WifiSafeCheckFragment();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void initConfig() {
        setSwipeBackEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Fast repeat presses return early, so one exit cannot queue two ad requests.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        AdManager2.getInstance().showRewardAd(this, AdConstants.AdPlot.SAFE_CHECK_BACK__REWARD, new OnRewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean isRewarded) {
                // A close without a reward leaves the user on the check screen; pressing back
                // again starts a new ad request.
                if (isRewarded) {
                    WifiSafeCheckActivity.super.onBackPressed();
                }
            }

            @Override
            public void onAdVideoError() {
                // Both error callbacks let the user leave, so a missing or broken ad does not keep
                // them on the screen.
                WifiSafeCheckActivity.super.onBackPressed();
            }

            @Override
            public void onAdLoadError() {
                WifiSafeCheckActivity.super.onBackPressed();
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
