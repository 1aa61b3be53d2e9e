/*
 * Holds only the AdPlot enum, the key that ad calls such as AdManager2.showRewardAd and
 * OnLoadAdListener take to name a placement. CoinDialogManager picks COIN_DIALOG_REWARD or one of
 * the two HOME_BIG_BUBBLE plots from where its dialog was opened.
 */
package com.selvirel.video.qkdbase.ad;

/**
 * Ad constants. Each plot is one ad placement in the app.
 */
public class AdConstants {

    public enum AdPlot {
        APP_BACKGROUND_FLOAT,
        BOX_REWARD,
        BXM_NATIVE_TASK,
        GOLD_RUSH_DIALOG_IMG,
        HOME_BIG_BUBBLE_REWARD,
        HOME_BIG_BUBBLE_REWARD_PROGRESS,
        NETWORK_SPEED_BACK_REWARD,
        SAFE_CHECK_BACK__REWARD,
        SPEED_UP_IMG,
        SPEED_UP_REWARD,
        WIFI_IMG_STRIPE,
        WIFI_LOCK_SCREEN_BANNER,
        WIFI_PERSONAL_INTERSTITIAL,
        WIFI_PROTECT_INTERSTITIAL,
        WIFI_SAFE_FULL,
        WIFI_SAFE_INTERSTITIAL,
        WIFI_SAFE_REWARD,
        WIFI_SPEED_INTERSTITIAL,
        // The doubling video of the coin dialog and the unlock video of the large-reward withdraw.
        COIN_DIALOG_REWARD,
        WITHDRAW_TASK_REWARD
    }
}
