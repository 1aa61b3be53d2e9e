/*
 * Base class for reacting to a CoinDialogManager flow: subclass it and pass it to
 * setOnCoinListener, which falls back to a plain instance on null.
 */
package com.selvirel.video.qkdbase.ad.coin;

/**
 * Callbacks of a coin dialog. Every method is empty, so users override only what they need.
 */
public class OnCoinListener {

    public void onResult(CoinDialogManager.Result result) {
    }

    public void onLastCoinDialogClose() {
    }

    /** A reward video ended with the reward. type is "1" for a check-in dialog, else "0". */
    public void onRewardAdClose(String type, boolean isShare) {
    }

    /** A reward video was closed without the reward. type is 1 for a check-in dialog, else 0. */
    public void onRewardAdCloseOnly(int type) {
    }

    /**
     * CoinDialogManager calls this only after a rewarded video, always with rewarded true and the
     * builder's coin, extraCoin and taskId.
     */
    public void onReward(boolean rewarded, int coin, int extraCoin, String taskId) {
    }

    public void onCenterOtherTypeButtonClick() {
    }

    public void onCenterButtonClick() {
    }

    public void onDismiss() {
    }
}
