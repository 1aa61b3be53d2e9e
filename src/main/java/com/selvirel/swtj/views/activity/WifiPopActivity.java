/*
 * Shows WifiPopFragment as a full-screen pop-up over a transparent window, using the transparent
 * single-fragment layout with swipe-back disabled.
 */
package com.selvirel.swtj.views.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.swtj.R;
import com.selvirel.swtj.views.fragment.WifiPopFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

/**
 * 连接wifi弹窗
 */
@Route("qkan://app/activity_wifi_pop")
public class WifiPopActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new WifiPopFragment();
    }

    @Override
    public void initConfig() {
        setSwipeBackEnabled(false);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void initView() {
        // The base initView runs first, then the window is made transparent and full screen.
        super.initView();
        setTransparentWindow();
        setFullScreen(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment_transparent;
    }

    @Override
    protected void initData() {
        super.initData();
        // Immersive mode is applied after the base initData, and the status bar style after the
        // base initListener, so each runs once its base step is done.
        applyImmersive();
    }

    @Override
    protected void initListener() {
        super.initListener();
        setStatusBarDark(false);
    }
}
