/*
 * Extends the base tab click handling with extra selected actions for the two gold rush
 * categories, and clears the video tab red dot when that tab is selected.
 */
package com.selvirel.flavor.bottombar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.util.TimerTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTabClickListener;

public class BottomTabClickListener extends CustomBottomTabClickListener {

    @Override
    protected void initActions() {
        super.initActions();
        // Each action reports its own click code and then calls handleTimerTask with false; the
        // registrations chain off the value addSelectedAction returns.
        addSelectedAction("goldrush_home", (activity, route) -> {
            reportTabClick("17");
            TimerTaskManager.getInstance().handleTimerTask(activity, false);
        }).addSelectedAction("goldrush_net", (activity, route) -> {
            reportTabClick("18");
            TimerTaskManager.getInstance().handleTimerTask(activity, false);
        });
    }

    @Override
    public void onTabSelected(Activity lastActivity, String category) {
        super.onTabSelected(lastActivity, category);
        if (TextUtils.equals("video", category)) {
            BottomTabManager.getInstance().setRedDotVisibility(category, View.GONE);
            // Persisting this flag keeps BottomTabProvider.onTabsLoaded from showing the video red
            // dot again on later loads.
            SpUtil.putBoolean("key_video_tab_red_dot", true);
        }
    }
}
