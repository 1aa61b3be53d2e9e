package com.selvirel.video.qkdbase.ad.coin.reward;

/**
 * Stand-in for the reward-video SDK preloader. The stand-in videos need no download, so init and
 * preload only record that the player is ready.
 */
public class ReAdManager {

    private static final ReAdManager INSTANCE = new ReAdManager();
    private boolean ready;

    public static ReAdManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        ready = true;
    }

    public void preload() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }
}
