/*
 * Callbacks of one reward video; CoinDialogManager treats onReward or a true onAdClose flag as
 * earned.
 */
package com.selvirel.video.qkdbase.ad.listener;

/**
 * Reward video callbacks, in order: onAdShow, onVideoComplete, onReward, onAdClose(rewarded).
 */
public interface OnRewardAdListener {

    void onAdShow();

    void onAdClick();

    void onAdClose(boolean rewarded);

    void onAdVideoError();

    void onAdLoadError();

    void onVideoComplete();

    void onReward();
}
