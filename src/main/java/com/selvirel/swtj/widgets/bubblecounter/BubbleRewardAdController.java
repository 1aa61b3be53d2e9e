/*
 * Handles a tap on the big coin bubble in one of three ways: it shows a plain coin dialog, opens a
 * rewarded video directly, or shows a coin dialog that offers a video to double the reward. The
 * outcome is reported through the base class's dispatchRefresh and dispatchCountChanged. adShowing
 * and coinDialog record whether a reward video is pending or playing, and canShow reads them. On
 * the two paths that involve a video, a running bubble counter timer is paused.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.swtj.widgets.bubblecounter.core.BubbleCounterAdController;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.core.IBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogStatus;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;

import statistic.report.ReportUtil;

public class BubbleRewardAdController extends BubbleCounterAdController {

    private boolean adShowing; //激励视频是否正显示
    private CoinDialogManager coinDialog;//金币弹窗

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. It
     * returns null when there is none, for example for an application context.
     */
    private Activity findActivity(Context context) {
        Context temp = context;
        while (temp instanceof ContextWrapper) {
            if (temp instanceof Activity) {
                return (Activity) temp;
            }
            temp = ((ContextWrapper) temp).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean tryShow(Context context, GoldRushBubbleCountInfoModel infoModel) {
        if (context == null) {
            dispatchRefresh();
        } else if (infoModel == null) {
            dispatchRefresh();
        } else if (!ClickUtil.isFastDoubleClick(0x99887766)) {
            boolean intercept = false;
            if (infoModel.isEnabled()) {
                intercept = true;
                // This plain coin dialog has no listener, so nothing is dispatched from it and the
                // timer is not paused.
                new CoinDialogManager.Builder()
                        .setActivity(findActivity(context))
                        .setType(CoinDialogManager.Type.COIN)
                        .setFrom(CoinDialogManager.From.HOME_BIG_BUBBLE)
                        .setCoinTips(CoinDialogUtil.getCoinTips(infoModel.getRewardCoins()))
                        .build()
                        .show();
            } else {
                // When the reward exceeds jumpAdDirectlyCoinCount, the video is shown directly with
                // no dialog first. "from" is "2" when the reward equals the bubble's coinLimit.
                if (infoModel.getRewardCoins() > infoModel.getJumpAdDirectlyCoinCount()) {
                    intercept = true;
                    //直接拉起激励视频
                    ReportUtil.create(11015).put("action", "1").put("from", infoModel.getRewardCoins() == infoModel.getCoinLimit() ? "2" : "1").report();
                    // The flag is set before the ad is requested, so canShow reports true while
                    // the ad loads.
                    adShowing = true;
                    AdManager2.getInstance().showRewardAd(findActivity(context), AdConstants.AdPlot.HOME_BIG_BUBBLE_REWARD, new OnRewardAdListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdClose(boolean hasReward) {
                            // Each close or error path clears the flag. Only a rewarded close
                            // dispatches a count change, and every other case refreshes.
                            adShowing = false;
                            if (hasReward) {
                                dispatchCountChanged(infoModel.getRewardCoins(), false, true);
                            } else {
                                dispatchRefresh();
                            }
                        }

                        @Override
                        public void onAdVideoError() {
                            adShowing = false;
                            dispatchRefresh();
                        }

                        @Override
                        public void onAdLoadError() {
                            adShowing = false;
                            dispatchRefresh();
                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onReward() {

                        }
                    });
                } else {
                    intercept = true;

                    //显示
                    ReportUtil.create(11015).put("action", "1").put("from", "0").report();
                    coinDialog = new CoinDialogManager.Builder()
                            .setActivity(findActivity(context))
                            .setType(CoinDialogManager.Type.COIN_REWARD_AD)
                            .setFrom(CoinDialogManager.From.HOME_BIG_BUBBLE)
                            .setCoin(infoModel.getRewardCoins())
                            .setRewardCoin(infoModel.getRewardCoins())
                            .setButtonText("翻倍领取")
                            .setDoubleEnabled(true)
                            .setShowButton(true)
                            .setRewardAdEnabled(true)
                            .setCoinTips(CoinDialogUtil.getCoinTips(infoModel.getRewardCoins()))
                            .build();
                    // Closing the front dialog, a successful doubling ad and a failed doubling ad
                    // each dispatch the reward with different flags; a failed ad also shows a
                    // toast first. Any other result dispatches nothing.
                    coinDialog.setOnCoinListener(new OnCoinListener() {
                        @Override
                        public void onResult(CoinDialogManager.Result aResult) {
                            switch (aResult) {
                                case FRONT_DIALOG_CLOSE:
                                    dispatchCountChanged(infoModel.getRewardCoins(), false, false);
                                    break;
                                case SHIP_LAST_DIALOG_REWARD_AD_SUCCESS:
                                    dispatchCountChanged(infoModel.getRewardCoins(), true, true);
                                    break;
                                case REWARD_AD_FAILED:
                                    ToastUtil.show("翻倍失败了~");
                                    dispatchCountChanged(infoModel.getRewardCoins(), false, true);
                                    break;
                                default:
                            }
                        }

                        @Override
                        public void onCenterButtonClick() {
                            // The center button is reported with "from" set to "3", which
                            // distinguishes it from the values 0–2 used above.
                            ReportUtil.create(11015).put("action", "1").put("from", "3").report();
                        }
                    });
                    coinDialog.show();
                }

                // Pauses the timer while the dialog or video is in front, but only if it is
                // running.
                IBubbleCounter bubbleCounter = GoldRushBubbleCountCreator.getBubbleCounter();
                if (bubbleCounter != null && bubbleCounter.isTimerRunning()) {
                    bubbleCounter.pauseBubble();
                }
            }
            return intercept;
        }
        return false;
    }

    @Override
    public boolean canShow() {
        return adShowing || coinDialog != null && (coinDialog.getStatus() == CoinDialogStatus.REWARD_AD_LOADING || coinDialog.getStatus() == CoinDialogStatus.REWARD_AD_SHOW);
    }
}
