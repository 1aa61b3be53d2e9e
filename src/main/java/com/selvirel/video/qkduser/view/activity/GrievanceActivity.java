/*
 * Single-fragment host for the grievance form that hands the launching intent's extras, unchanged,
 * to the fragment as its arguments.
 */
package com.selvirel.video.qkduser.view.activity;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.view.fragment.GrievanceFragment;

/**
 * Hosts GrievanceFragment with the intent's extras (the punishment's names and ids) as its
 * arguments.
 */
public class GrievanceActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Fragment fragment = new GrievanceFragment();
        // With no extras this passes null, which leaves the fragment without arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
