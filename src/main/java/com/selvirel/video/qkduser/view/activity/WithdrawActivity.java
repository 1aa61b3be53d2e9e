/*
 * Builds the withdraw fragment from the class the router resolves for its route. It seeds
 * isFirstGuide as true and then copies the caller's extras over it.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * withdraw_laotie: hosts this app's withdraw page (route fragment/gold_rush_fragment_withdraw)
 * with the caller's extras (from) as its arguments; the first guide is on unless a caller turns
 * it off.
 */
public class WithdrawActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Bundle args = new Bundle();
        args.putBoolean("isFirstGuide", true);
        if (getIntent().getExtras() != null) {
            // putAll runs after the default, so an isFirstGuide=false extra from the caller wins.
            args.putAll(getIntent().getExtras());
        }
        // Fragment.instantiate creates the class by reflection, so the class needs a public
        // no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, Router.resolve("qkan://app/fragment/gold_rush_fragment_withdraw").getName());
        fragment.setArguments(args);
        return fragment;
    }
}
