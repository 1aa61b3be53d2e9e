/*
 * Builds its single fragment by class name from the router extra and returns it to
 * SingleFragmentActivity.
 */
package com.selvirel.video.qkdbase.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * Hosts a routed Fragment: the class the router put in the intent, with the extras as its
 * arguments.
 */
public class FragmentContainerActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        String name = getIntent().getStringExtra(Router.EXTRA_FRAGMENT_CLASS);
        // Without the class extra nothing is instantiated and null is returned.
        if (name == null) {
            return null;
        }
        Fragment fragment = Fragment.instantiate(this, name);
        // All extras, the class name included, become the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
