/*
 * Single-fragment host that supplies a layout with a title bar and lets its
 * LargeRewardWithdrawFragment write that bar's title through setTitleText.
 */
package com.selvirel.video.qkduser.view.activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.LargeRewardWithdrawFragment;

/**
 * large_reward_withdraw: a title bar over LargeRewardWithdrawFragment, which sets the title.
 */
public class LargeRewardWithdrawActivity extends SingleFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_large_reward_withdraw;
    }

    @Override
    public Fragment createFragment() {
        return new LargeRewardWithdrawFragment();
    }

    /**
     * Works only after the layout from getLayoutId is set, since tv_title lives in it.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
