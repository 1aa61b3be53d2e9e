package com.selvirel.video.qkdbase.manager;

import com.selvirel.util.SpUtil;

/**
 * Total play time (ms) of videos and small videos, kept in SP, that a player adds to; this app has
 * no video player, so the box offers no play-time task.
 */
public class PlayDurationManager {

    private static final String KEY_VIDEO = "key_video_play_duration";
    private static final String KEY_SMALL_VIDEO = "key_small_video_play_duration";
    private static final PlayDurationManager INSTANCE = new PlayDurationManager();

    public static PlayDurationManager getInstance() {
        return INSTANCE;
    }

    public long getVideoPlayDuration() {
        return SpUtil.getLong(KEY_VIDEO, 0L);
    }

    public long getSmallVideoPlayDuration() {
        return SpUtil.getLong(KEY_SMALL_VIDEO, 0L);
    }
}
