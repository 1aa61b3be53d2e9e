package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.view.activity.CCWeatherVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.CollectionDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowListActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowingAuthorsVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.FullscreenCommentActivity;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.LockScreenVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.RelationVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailForPushActivity;
import com.selvirel.video.qkdcontent.view.activity.UploadVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity;
import com.selvirel.video.qkdcontent.view.fragment.CarefullyVideoSimpleMenuFragment;
import com.selvirel.video.qkdcontent.view.fragment.CleanVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.H5WebFragment;
import com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.NovelWebFragment;
import com.selvirel.video.qkdcontent.view.fragment.SAppStoreFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment2;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFeedFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;

import java.util.Map;

public class Module_qkdcontentRouteTable implements RouteTable {
    @Override // com.norvarel.framework.router.template.RouteTable
    public void handle(Map<String, Class<?>> map) {
        map.put("qkan://app/video_detail", VideoDetailActivity.class);
        map.put("qkan://app/following_authors_video_list", FollowingAuthorsVideoListActivity.class);
        map.put("qkan://app/collection_detail", CollectionDetailActivity.class);
        // The key video_fragment resolves to VideoSimpleMenuFragment, and carefully_video_fragment
        // further down resolves to CarefullyVideoSimpleMenuFragment. Because the key text doesn't
        // match the class name, searching by class name won't find these routes.
        map.put("qkan://app/fragment/video_fragment", VideoSimpleMenuFragment.class);
        map.put("qkan://app/small_video_detail", SmallVideoDetailActivity.class);
        map.put("qkan://app/fragment/fragment_label_video", LabelVideoFragment.class);
        // small_video_fragment_2 and small_video_fragment are separate keys bound to two different
        // classes, SmallVideoFragment2 and SmallVideoFragment. The suffix is the only difference
        // between the two keys.
        map.put("qkan://app/fragment/small_video_fragment_2", SmallVideoFragment2.class);
        map.put("qkan://app/lock_screen_video_activity", LockScreenVideoActivity.class);
        map.put("qkan://app/label_video_list", LabelVideoListActivity.class);
        map.put("qkan://app/fragment/novel_fragment", NovelWebFragment.class);
        // small_video_detail_for_push and small_video_detail are separate keys, each bound to its
        // own activity class. Keys are matched as whole strings, so one never resolves to the
        // other's class.
        map.put("qkan://app/small_video_detail_for_push", SmallVideoDetailForPushActivity.class);
        map.put("qkan://app/fragment/app_store", SAppStoreFragment.class);
        map.put("qkan://app/relation_video_activity", RelationVideoActivity.class);
        map.put("qkan://app/fullscreen_comment_activity", FullscreenCommentActivity.class);
        map.put("qkan://app/fragment/clean_video_fragment", CleanVideoFragment.class);
        map.put("qkan://app/fragment/video_detail_feed_fragment", VideoDetailFeedFragment.class);
        map.put("qkan://app/follow_list", FollowListActivity.class);
        map.put("qkan://app/upload_video", UploadVideoActivity.class);
        map.put("qkan://app/fragment/small_video_fragment", SmallVideoFragment.class);
        map.put("qkan://app/fragment/h5_web_fragment", H5WebFragment.class);
        map.put("qkan://app/fragment/video_detail_fragment", VideoDetailFragment.class);
        map.put("qkan://app/cc_weather", CCWeatherVideoActivity.class);
        map.put("qkan://app/fragment/carefully_video_fragment", CarefullyVideoSimpleMenuFragment.class);
        map.put("qkan://app/author_home_page", AuthorHomePageActivity.class);
    }
}
