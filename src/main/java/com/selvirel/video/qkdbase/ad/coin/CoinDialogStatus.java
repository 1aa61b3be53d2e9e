/*
 * Set by CoinDialogManager's video flow and read back through getStatus.
 */
package com.selvirel.video.qkdbase.ad.coin;

/**
 * State of the doubling reward video of a coin dialog.
 */
public enum CoinDialogStatus {
    IDLE,
    REWARD_AD_LOADING,
    REWARD_AD_SHOW
}
