package com.selvirel.video.qkdbase.manager;

import com.selvirel.util.SpUtil;

/**
 * Total play time (ms) of videos and small videos, kept in SP; players add to it.
 */
public class PlayDurationManager {

    private static final String KEY_VIDEO = "key_video_play_duration";
    private static final String KEY_SMALL_VIDEO = "key_small_video_play_duration";
    private static final PlayDurationManager INSTANCE = new PlayDurationManager();

    public static PlayDurationManager getInstance() {
        return INSTANCE;
    }

    public void addPlayDuration(boolean smallVideo, long ms) {
        String key = smallVideo ? KEY_SMALL_VIDEO : KEY_VIDEO;
        SpUtil.putLong(key, SpUtil.getLong(key, 0L) + ms);
    }

    public long getVideoPlayDuration() {
        return SpUtil.getLong(KEY_VIDEO, 0L);
    }

    public long getSmallVideoPlayDuration() {
        return SpUtil.getLong(KEY_SMALL_VIDEO, 0L);
    }
}
