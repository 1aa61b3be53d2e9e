/*
 * Configures a bottom navigation tab from its route: each known route gets its label text for the
 * unselected and selected states, the shared text colour selector, its own icon selector and, for
 * some routes, a status bar visibility flag. Routes not listed fall to the default branch and keep
 * whatever CustomBottomTab set up from the constructor arguments.
 */
package com.selvirel.flavor.bottombar;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

public class BottomTab extends CustomBottomTab {

    public BottomTab(String category, String route) {
        super(category, route);
        // The switch keys on the route rather than the category, so BottomTabProvider can pick the
        // look of the person tab by choosing its route.
        switch (route) {
            case "qkan://app/fragment/gold_rush_fragment_home":
                setUnSelectedText("网络");
                setSelectedText("网络");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_home);
                setStatusBarVisible(false);
                break;
            case "qkan://app/fragment/gold_rush_fragment_net":
                setUnSelectedText("免费上网");
                setSelectedText("免费上网");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_net);
                setStatusBarVisible(false);
                break;
            case "qkan://app/fragment/gold_rush_fragment_activity":
                setUnSelectedText("抽红包");
                setSelectedText("抽红包");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_red_packet);
                setStatusBarVisible(false);
                break;
            // Both person routes fall through to one look; neither this case nor the small video
            // case calls setStatusBarVisible, so those tabs keep the base class value.
            case "qkan://app/fragment/person_swtj_fragment":
            case "qkan://app/fragment/person_more_fragment":
                setUnSelectedText("我的");
                setSelectedText("我的");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_person);
                break;
            case "qkan://app/fragment/video_fragment":
                setUnSelectedText("精彩视频");
                setSelectedText("精彩视频");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_video);
                setStatusBarVisible(true);
                break;
            case "qkan://app/fragment/small_video_fragment_2":
                setUnSelectedText("小视频");
                // Only this tab shows a different label once selected.
                setSelectedText("刷新");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_small_video);
                break;
            default:
                break;
        }
    }
}
