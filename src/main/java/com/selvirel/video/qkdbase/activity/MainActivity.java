/*
 * Sets up the bottom tabs through BottomTabManager, with this activity as the selection listener,
 * then checks the tab named by the type extra or else the provider's default. onTabSelected hides
 * every other fragment and shows the tab's fragment, creating it on first use and tagging it with
 * the tab category. handleTabIntent looks up that same tag to pass on from and eventKey. It can
 * only find a fragment that onTabSelected has already committed.
 */
package com.selvirel.video.qkdbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.norvarel.framework.router.Router;
import com.selvirel.util.R;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.tabchange.ChangeTabWrapperIntent;
import com.selvirel.video.qkdbase.tabchange.ITabFragment;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

/**
 * The launcher: the bottom tabs the flavor gives, each tab's page resolved from its route and
 * shown in main_fragment_container. The extra "type" selects a tab; "from" and "eventKey" go to
 * an ITabFragment tab.
 */
public class MainActivity extends BaseActivity implements BottomTabManager.OnTabSelectListener {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qkd_activity_main);
        BottomTabManager.IBottomTabProvider provider = BaseAppFlavor.get().getBottomTabProvider();
        ViewGroup bar = findViewById(R.id.main_bottom_tab_bar);
        BottomTabManager.getInstance().attach(this, bar, provider, this);
        String type = getIntent().getStringExtra("type");
        // When the manager has no item for the requested type, the provider's default tab is used
        // instead.
        if (BottomTabManager.getInstance().getBottomTabItem(type) == null) {
            type = provider.defaultTabCategory();
        }
        BottomTabManager.getInstance().checkBottomTab(type);
        provider.onTabsLoaded();
        handleTabIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras rather than the launch ones.
        setIntent(intent);
        String type = intent.getStringExtra("type");
        // An intent without type leaves the current tab and its page untouched.
        if (!TextUtils.isEmpty(type)) {
            BottomTabManager.getInstance().checkBottomTab(type);
            handleTabIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        BottomTabManager.getInstance().detach(this);
        super.onDestroy();
    }

    /** Shows the tab's page, made once from its route and then kept. */
    @Override
    public void onTabSelected(CustomBottomTab tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The other fragments are hidden, not removed, so each tab keeps its state when revisited.
        for (Fragment fragment : manager.getFragments()) {
            if (!TextUtils.equals(fragment.getTag(), tab.getCategory())) {
                transaction.hide(fragment);
            }
        }
        // Fragments are found by the tab category tag, the same tag handleTabIntent matches
        // against the type extra.
        Fragment fragment = manager.findFragmentByTag(tab.getCategory());
        if (fragment == null) {
            Class<?> target = Router.resolve(tab.getRoute());
            // A route that resolves to nothing or to a non-Fragment class is only logged; the
            // other tabs are still hidden, so the container shows no page.
            if (target != null && Fragment.class.isAssignableFrom(target)) {
                fragment = Fragment.instantiate(this, target.getName());
                transaction.add(R.id.main_fragment_container, fragment, tab.getCategory());
            } else {
                Log.w(TAG, "no page for tab route " + tab.getRoute());
            }
        } else {
            transaction.show(fragment);
        }
        // commitNow makes the fragment findable by tag straight away, and allowing state loss lets
        // a selection after onSaveInstanceState go through instead of throwing.
        transaction.commitNowAllowingStateLoss();
    }

    /** Hands the selected ITabFragment tab the intent's "from" and "eventKey". */
    private void handleTabIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        Fragment fragment = TextUtils.isEmpty(type) ? null : getSupportFragmentManager().findFragmentByTag(type);
        if (!(fragment instanceof ITabFragment)) {
            return;
        }
        ITabFragment tab = (ITabFragment) fragment;
        try {
            // The tab chooses the wrapper class and reflection creates it, which needs an
            // accessible no-arg constructor; on failure the extras are dropped and only a warning
            // is logged.
            ChangeTabWrapperIntent wrapper = tab.buildWrapperIntent(intent).newInstance();
            wrapper.setFrom(intent.getStringExtra("from"));
            wrapper.setEventKey(intent.getStringExtra("eventKey"));
            tab.handleTabAfterChange(wrapper);
        } catch (InstantiationException | IllegalAccessException e) {
            Log.w(TAG, "tab intent not handled", e);
        }
    }
}
