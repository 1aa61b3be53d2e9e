/*
 * Single-fragment page whose content createFragment builds from the launching intent.
 */
package com.selvirel.bizcommon.reg.views.activity;

import android.support.v4.app.Fragment;

import com.selvirel.bizcommon.reg.views.fragment.RegRedPacketReceivedSuccessFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * Hosts RegRedPacketReceivedSuccessFragment with the intent's extras (the RegOpenModel under
 * "extra_args") as its arguments.
 */
public class RegRedPacketReceivedSuccessActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Fragment fragment = new RegRedPacketReceivedSuccessFragment();
        // The whole extras bundle becomes the fragment's arguments, so the fragment reads the same
        // keys the starter put; with no extras the arguments are null.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
