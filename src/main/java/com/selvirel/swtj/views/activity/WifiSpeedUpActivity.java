/*
 * Routed single-fragment screen hosting WifiSpeedUpFragment with a transparent status bar and
 * swipe-back disabled. Back handling is left to the base activity, since no override is present.
 */
package com.selvirel.swtj.views.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.swtj.views.fragment.WifiSpeedUpFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/wifi_speed_up")
public class WifiSpeedUpActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new WifiSpeedUpFragment();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void initConfig() {
        setSwipeBackEnabled(false);
    }

}
