/*
 * Supplies BottomTabManager with tabs, a default tab and post-load decorations. provideTabs builds
 * tabs from the A/B bottom tab config, filtered by the video and small video switches and adjusted
 * by whether coin tasks are enabled, falling back to a fixed set when that yields nothing.
 * defaultTabCategory picks from a fresh provideTabs list, and onTabsLoaded styles the person tab
 * badge and the video red dot from the flag BottomTabClickListener writes.
 */
package com.selvirel.flavor.bottombar;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.BottomTabItemConfig;
import com.selvirel.swtj.R;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

import java.util.ArrayList;
import java.util.List;

public class BottomTabProvider implements BottomTabManager.IBottomTabProvider {

    @Override
    public String defaultTabCategory() {
        List<CustomBottomTab> tabs = provideTabs();
        String defaultCategory = "goldrush_home";
        // Yields goldrush_home if any tab has it, otherwise the first tab's category: for [video,
        // goldrush_home] the first pass sets video and the second breaks with goldrush_home; for
        // [goldrush_net, person] it ends as goldrush_net. An empty list keeps the goldrush_home
        // literal.
        for (CustomBottomTab tab : tabs) {
            if (TextUtils.equals(tab.getCategory(), "goldrush_home")) {
                defaultCategory = tab.getCategory();
                break;
            }
            if (!tabs.isEmpty()) {
                defaultCategory = tabs.get(0).getCategory();
            }
        }
        return defaultCategory;
    }

    @Override
    public List<CustomBottomTab> provideTabs() {
        List<CustomBottomTab> tabs = new ArrayList<>();
        boolean isOpen = CoinTaskManager.getInstance().isCoinTaskEnabled();
        BottomTabConfig bottomTabConfig = AbTestManager.getInstance().getBottomTabConfig();
        if (bottomTabConfig != null && bottomTabConfig.isOpen() && bottomTabConfig.getItems() != null && bottomTabConfig.getItems().size() > 0) {
            for (BottomTabItemConfig itemConfig : bottomTabConfig.getItems()) {
                // Items with an empty category or route are skipped, as are video and small_video
                // items whose A/B switch is off.
                if (!TextUtils.isEmpty(itemConfig.getCategory())
                        && !TextUtils.isEmpty(itemConfig.getRoute())
                        && (AbTestManager.getInstance().isVideoTabEnabled() || !TextUtils.equals(itemConfig.getCategory(), "video"))
                        && (AbTestManager.getInstance().isSmallVideoTabEnabled() || !TextUtils.equals(itemConfig.getCategory(), "small_video"))) {
                    // The person tab ignores the configured route: coin tasks enabled selects the
                    // swtj fragment, otherwise the more fragment.
                    if ("person".equals(itemConfig.getCategory())) {
                        if (isOpen) {
                            tabs.add(new BottomTab("person", "qkan://app/fragment/person_swtj_fragment"));
                        } else {
                            tabs.add(new BottomTab("person", "qkan://app/fragment/person_more_fragment"));
                        }
                    } else {
                        // With coin tasks disabled, a goldrush_home item is swapped for the net
                        // tab and a goldrush_activity item is dropped; other items keep their
                        // configured route.
                        if (!isOpen) {
                            if ("goldrush_home".equals(itemConfig.getCategory())) {
                                tabs.add(new BottomTab("goldrush_net", "qkan://app/fragment/gold_rush_fragment_net"));
                                continue;
                            } else if ("goldrush_activity".equals(itemConfig.getCategory())) {
                                continue;
                            }
                        }
                        tabs.add(new BottomTab(itemConfig.getCategory(), itemConfig.getRoute()));
                    }
                }
            }
        }
        // Reached when the config is off or empty or every item was filtered out; the fallback
        // order is gold rush tab, optional video, optional small video, person.
        if (tabs.isEmpty()) {
            if (isOpen) {
                tabs.add(new BottomTab("goldrush_home", "qkan://app/fragment/gold_rush_fragment_home"));
            } else {
                tabs.add(new BottomTab("goldrush_net", "qkan://app/fragment/gold_rush_fragment_net"));
            }
            if (AbTestManager.getInstance().isVideoTabEnabled()) {
                tabs.add(new BottomTab("video", "qkan://app/fragment/video_fragment"));
            }

            if (AbTestManager.getInstance().isSmallVideoTabEnabled()) {
                tabs.add(new BottomTab("small_video", "qkan://app/fragment/small_video_fragment_2"));
            }

            if (isOpen) {
                tabs.add(new BottomTab("person", "qkan://app/fragment/person_swtj_fragment"));
            } else {
                tabs.add(new BottomTab("person", "qkan://app/fragment/person_more_fragment"));
            }
        }
        return tabs;
    }

    @Override
    public void onTabsLoaded() {
        BottomTabItem bottomTabItem = BottomTabManager.getInstance().getBottomTabItem("person");
        if (bottomTabItem != null && bottomTabItem.getPopView() != null && bottomTabItem.getBottomTab() != null) {
            TextView popView = bottomTabItem.getPopView();
            // The badge is shown only for the swtj person route, which provideTabs selects only
            // when coin tasks are enabled.
            if (TextUtils.equals("qkan://app/fragment/person_swtj_fragment", bottomTabItem.getBottomTab().getRoute())) {
                popView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.wifi_icon_tab_red_package, 0, 0);
                popView.setBackgroundResource(0);
                popView.setVisibility(View.VISIBLE);
                // Pulses the badge between 1x and 1.2x, pivoted at the horizontal centre and 30%
                // down, 500 ms each way, reversing forever until cancelled in the other branch.
                ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                animation.setDuration(500);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                popView.startAnimation(animation);
            } else {
                popView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                popView.setBackgroundResource(R.drawable.shape_navigation_pop);
                popView.setVisibility(View.GONE);
                if (popView.getAnimation() != null) {
                    popView.getAnimation().cancel();
                }
            }
            // The video red dot stays visible until BottomTabClickListener sets this flag on video
            // tab selection; this check runs only when the person tab and its views exist.
            boolean videoRedDotSeen = SpUtil.getBoolean("key_video_tab_red_dot", false);
            if (!videoRedDotSeen) {
                BottomTabManager.getInstance().setRedDotVisibility("video", View.VISIBLE);
            }
        }
    }

}
