package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.qukan.web.fragment.NovelTabFragment;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.selvirel.video.qkdbase.activity.BackgroundPopRedEnvelopeActivity;
import com.selvirel.video.qkdbase.activity.BackgroundPopWifiActivity;
import com.selvirel.video.qkdbase.activity.FloatBackJumpActivity;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.MainAliasActivity;
import com.selvirel.video.qkdbase.activity.NetWorkErrorActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.activity.push.NotifyAdJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushRouterManagerActivity;
import com.selvirel.video.qkdbase.activity.push.PushTransparentContainerActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;

import java.util.Map;

public class Module_qkdbaseRouteTable implements RouteTable {
    /**
     * The map must be non-null and mutable. Map.put replaces any class already stored under a key,
     * so if another table registers the same key, the handle call that runs last wins.
     */
    @Override // com.norvarel.framework.router.template.RouteTable
    public void handle(Map<String, Class<?>> map) {
        // No key is repeated within this method, so the order of these put calls has no effect on
        // the result.
        map.put("qkan://app/web_activity", WebActivity.class);
        map.put("qkan://app/fragment/qkd_web_fragment", QkdWebFragment.class);
        map.put("qkan://app/jump_small_video_feed_transition_activity", JumpSmallVideoFeedTransitionActivity.class);
        map.put("qkan://app/notify_ad_jump_transition_activity", NotifyAdJumpTransitionActivity.class);
        map.put("qkan://app/activity_background_pop_redenvelope", BackgroundPopRedEnvelopeActivity.class);
        map.put("qkan://app/float_back_jump", FloatBackJumpActivity.class);
        map.put("qkan://app/fragment_container", FragmentContainerActivity.class);
        map.put("qkan://app/main_alias", MainAliasActivity.class);
        map.put("qkan://app/network_error", NetWorkErrorActivity.class);
        map.put("qkan://app/activity_background_pop_wifi", BackgroundPopWifiActivity.class);
        map.put("qkan://app/push_jump_transition_activity", PushJumpTransitionActivity.class);
        map.put("qkan://app/fragment/novel_tab_fragment", NovelTabFragment.class);
        map.put("qkan://app/jump_video_feed_transition_activity", JumpVideoFeedTransitionActivity.class);
        // Five distinct keys resolve to the same MainActivity class: main, main_video,
        // main_small_video, main_person and jump. The map keeps them as separate entries, so any
        // difference between these routes has to come from the URI string itself, not from the
        // class.
        map.put("qkan://app/main", MainActivity.class);
        map.put("qkan://app/main_video", MainActivity.class);
        map.put("qkan://app/main_small_video", MainActivity.class);
        map.put("qkan://app/main_person", MainActivity.class);
        map.put("qkan://app/jump", MainActivity.class);
        map.put("qkan://app/push_router_manager_activity", PushRouterManagerActivity.class);
        map.put("qkan://app/push_transparent_container_activity", PushTransparentContainerActivity.class);
        map.put("qkan://app/app_home_notify_activity", AppHomeNotifyActivity.class);
    }
}
