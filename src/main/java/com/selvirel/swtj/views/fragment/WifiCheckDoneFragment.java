/*
 * Screen shown after a Wi-Fi check. It shows one ad in the wifiAd view and closes its activity
 * when the back icon is tapped. It uses no EventBus, and initData does nothing.
 */
package com.selvirel.swtj.views.fragment;

import android.view.View;

import butterknife.OnClick;

import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.base.BaseFragment;

public class WifiCheckDoneFragment extends BaseFragment {

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.wifi_fragment_check_done;
    }

    @Override
    protected void initView(View view) {
        // The layout's wifiAd view must implement IAdView, because AdManager2 draws the
        // full-screen Wi-Fi safety ad into it.
        IAdView adView = view.findViewById(R.id.wifiAd);
        AdManager2.getInstance().showAd(AdConstants.AdPlot.WIFI_SAFE_FULL, adView);
    }

    @Override
    protected void initData() {

    }


    /**
     * Wired through WifiCheckDoneFragment_ViewBinding, which calls this method, so it cannot be
     * private.
     */
    @OnClick(R.id.ivBack)
    void onBackClick(View view) {
        finishActivity();
    }

}
