/*
 * Hosts a single EnablePermissionsFragment with a transparent status bar and swipe-back off. The
 * back key is left to that fragment to handle, so createFragment keeps the instance it builds for
 * onKeyDown to reach later.
 */
package com.selvirel.swtj.views.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.norvarel.framework.annotation.Route;
import com.selvirel.swtj.views.fragment.EnablePermissionsFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/gold_rush_activity_enable_permissions")
public class EnablePermissionsActivity extends SingleFragmentActivity {

    private EnablePermissionsFragment enablePermissionsFragment;

    @Override
    public Fragment createFragment() {
        enablePermissionsFragment = new EnablePermissionsFragment();
        // Passes the launching intent's extras through as fragment arguments, or null when there
        // is no intent.
        enablePermissionsFragment.setArguments(getIntent() == null ? null : getIntent().getExtras());
        return enablePermissionsFragment;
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down with a live fragment is diverted, and the fragment's return value
        // decides whether the event is consumed; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && enablePermissionsFragment != null) {
            return enablePermissionsFragment.handleBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
