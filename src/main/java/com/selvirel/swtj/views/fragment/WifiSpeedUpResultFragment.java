/*
 * Shows the result screen after a speed-up. It wires a back button that closes the host activity,
 * loads a large image ad for the speed-up slot, and plays the success animation shortly after data
 * init.
 */
package com.selvirel.swtj.views.fragment;

import android.view.View;

import butterknife.BindView;

import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.LargeImgAdView;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.widget.scan.SuccessView;

public class WifiSpeedUpResultFragment extends BaseFragment {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.adView)
    LargeImgAdView adView;
    @BindView(R.id.successView)
    SuccessView successView;

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_speed_up_result;
    }

    @Override
    protected void initView(View rootView) {
        ivBack.setOnClickListener(v -> finishActivity());
        AdManager2.getInstance().loadLargeImgAd(AdConstants.AdPlot.SPEED_UP_IMG, adView);
    }

    @Override
    protected void initData() {
        // The success animation starts 500 ms later, and the null check covers the case where
        // unbind cleared successView before the delayed task ran, in which case nothing is shown.
        rootView.postDelayed(() -> {
            if (null != successView) {
                successView.showSuccess(() -> {

                });
            }
        }, 500);
    }

}
