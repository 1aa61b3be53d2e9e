/*
 * Runs a coin reward flow made of one or two dialogs and an optional reward video. A Builder
 * collects every setting, and build wraps it in a manager whose status starts IDLE and whose
 * listener starts empty. show records a check-in when needed and opens the first dialog. Its
 * button either dismisses the dialog and plays a reward video through AdManager2, or closes the
 * flow. The video callbacks move status through LOADING, SHOW and back to IDLE, and after a reward
 * they may open a second dialog with the doubled amount. status is the only state that changes
 * during a flow, and getStatus reads it.
 */
package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The coin reward dialog, optionally with a doubling reward video.
 * Callbacks: closing the first dialog gives onResult(FRONT_DIALOG_CLOSE) then onLastCoinDialogClose;
 * the button gives onCenterButtonClick, then either the video or (plain dialog) a close; a rewarded
 * video gives onRewardAdClose, a second "doubled" dialog, then onResult(SHIP_LAST_DIALOG_REWARD_AD_SUCCESS);
 * a failed or unrewarded video gives onResult(REWARD_AD_FAILED); every dismiss gives onDismiss.
 */
public class CoinDialogManager {

    public enum Type {COIN, COIN_REWARD_AD, REWARD_AD}

    public enum From {TASK_DEFAULT, CHECK_IN, CHECK_IN_MORE, WITHDRAW_GO_TASK, HOME_BIG_BUBBLE, HOME_BIG_BUBBLE_PROGRESS}

    public enum Result {FRONT_DIALOG_CLOSE, SHIP_LAST_DIALOG_REWARD_AD_SUCCESS, REWARD_AD_FAILED}

    /**
     * Kept by reference and only read, so the doubled dialog reuses the same values as the first.
     * Setters called on the Builder after build still change what later dialogs show.
     */
    private final Builder builder;
    private OnCoinListener listener = new OnCoinListener();
    /**
     * Changes only inside playRewardAd and its callbacks; dialogs alone never move it off IDLE.
     */
    private CoinDialogStatus status = CoinDialogStatus.IDLE;

    private CoinDialogManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * A null argument restores an empty listener, so every callback site can call listener without
     * a null check.
     */
    public void setOnCoinListener(OnCoinListener onCoinListener) {
        listener = onCoinListener != null ? onCoinListener : new OnCoinListener();
    }

    public CoinDialogStatus getStatus() {
        return status;
    }

    /**
     * checkIn runs before showDialog checks the activity, so a finishing activity still records
     * the check-in but shows nothing. Every call repeats checkIn for a CHECK_IN dialog.
     * CHECK_IN_MORE never calls checkIn here, though it counts as a check-in after the video.
     */
    public void show() {
        // A check-in dialog is the check-in itself (the doubling follows its reward video).
        if (builder.from == From.CHECK_IN) {
            CoinTaskManager.getInstance().checkIn(builder.taskId);
        }
        showDialog(false);
    }

    private boolean isCheckIn() {
        return builder.from == From.CHECK_IN || builder.from == From.CHECK_IN_MORE;
    }

    /**
     * A null text hides the view with GONE. Any non-null text, even an empty one, makes it
     * visible.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * false builds the first dialog from the Builder; true builds the second dialog, shown after a
     * rewarded video.
     */
    private void showDialog(boolean doubled) {
        Activity activity = builder.activity;
        // Returns without any callback, so a listener waiting for onResult gets nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.CoinDialog);
        View root = LayoutInflater.from(activity).inflate(R.layout.coin_dialog, null);
        dialog.setContentView(root);
        // cancelable only governs the back key; touches outside never close either dialog.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = root.findViewById(R.id.coin_title);
        TextView amount = root.findViewById(R.id.coin_amount);
        TextView button = root.findViewById(R.id.coin_button);
        if (doubled) {
            // The second dialog only shows the doubled amount; closing it ends the flow.
            title.setText(R.string.coin_double_title);
            // The amount has two cases. With extraCoin 50 and coin 100 it shows +150, whatever
            // doubleEnabled is. With no extraCoin it doubles rewardCoin when that is above 0, else
            // coin: coin 100 with doubleEnabled shows +200, and rewardCoin 80 with doubleEnabled
            // false shows +80.
            int base = builder.rewardCoin > 0 ? builder.rewardCoin : builder.coin;
            amount.setText(CoinDialogUtil.getCoinText(builder.extraCoin > 0 ? builder.coin + builder.extraCoin : base * (builder.doubleEnabled ? 2 : 1)));
            // Closing the second dialog only reports onLastCoinDialogClose, because its onResult
            // was already sent when the video ended.
            dialog.setOnCancelListener(d -> listener.onLastCoinDialogClose());
            root.findViewById(R.id.coin_close).setOnClickListener(v -> {
                dialog.dismiss();
                listener.onLastCoinDialogClose();
            });
        } else {
            title.setText(builder.title != null ? builder.title : activity.getString(isCheckIn() ? R.string.coin_check_in_title : R.string.coin_get_title));
            // An explicit coinText wins. Otherwise coin is formatted when above 0, else the text
            // is null and the amount view is hidden. showCoinAmount false hides it in every case.
            CharSequence coinText = builder.coinText != null ? builder.coinText : builder.coin > 0 ? CoinDialogUtil.getCoinText(builder.coin) : null;
            setText(amount, builder.showCoinAmount ? coinText : null);
            // content wins over coinTips; when both are null the line is hidden.
            setText(root.findViewById(R.id.coin_content), builder.content != null ? builder.content : builder.coinTips);
            // Shown only with showCoinBonus. The doubled flag switches the line to the second
            // title and secondExtraCoin.
            setText(root.findViewById(R.id.coin_bonus), !builder.showCoinBonus ? null : builder.doubled
                    ? builder.secondDoubleTitle + " +" + builder.secondExtraCoin + "金币" : builder.doubleTitle + " +" + builder.extraCoin + "金币");
            setText(root.findViewById(R.id.coin_tip), builder.tip);
            // The video path needs a type other than COIN and rewardAdEnabled. Since type defaults
            // to COIN, a caller must set a type to get a video button.
            boolean adButton = builder.type != Type.COIN && builder.rewardAdEnabled;
            // When none of these hold, the button's text and visibility come from the layout
            // alone, though it still gets the click handler below.
            if (builder.showButton || adButton || builder.buttonText != null) {
                setText(button, builder.buttonText != null ? builder.buttonText : activity.getString(R.string.coin_double_receive));
            }
            // onCenterButtonClick fires first on every path. The video path dismisses the dialog
            // without FRONT_DIALOG_CLOSE, because the video decides the result.
            button.setOnClickListener(v -> {
                listener.onCenterButtonClick();
                if (adButton) {
                    dialog.dismiss();
                    playRewardAd();
                } else {
                    listener.onCenterOtherTypeButtonClick();
                    closeFront(dialog);
                }
            });
            root.findViewById(R.id.coin_close).setOnClickListener(v -> closeFront(dialog));
            // Passes null because a cancel is already closing the dialog.
            dialog.setOnCancelListener(d -> closeFront(null));
        }
        // Fires for both dialogs, including the dismiss before a video, so onDismiss can arrive
        // before the video's result.
        dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.show();
    }

    /**
     * Reports FRONT_DIALOG_CLOSE before onLastCoinDialogClose. A null dialog skips only the
     * dismiss.
     */
    private void closeFront(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onResult(Result.FRONT_DIALOG_CLOSE);
        listener.onLastCoinDialogClose();
    }

    private void playRewardAd() {
        // Set before the show request so getStatus reports LOADING while the video is fetched.
        status = CoinDialogStatus.REWARD_AD_LOADING;
        AdConstants.AdPlot plot = builder.from == From.HOME_BIG_BUBBLE ? AdConstants.AdPlot.HOME_BIG_BUBBLE_REWARD
                : builder.from == From.HOME_BIG_BUBBLE_PROGRESS ? AdConstants.AdPlot.HOME_BIG_BUBBLE_REWARD_PROGRESS : AdConstants.AdPlot.COIN_DIALOG_REWARD;
        AdManager2.getInstance().showRewardAd(builder.activity, plot, new OnRewardAdListener() {
            // Either onReward or onAdClose(true) counts as earned, so a player that reports the
            // reward by only one of them still grants it.
            private boolean rewarded;

            @Override
            public void onAdShow() {
                status = CoinDialogStatus.REWARD_AD_SHOW;
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose(boolean reward) {
                // Reset before any callback, so listeners calling getStatus see IDLE.
                status = CoinDialogStatus.IDLE;
                if (reward || rewarded) {
                    if (isCheckIn()) {
                        // The doubled check-in is recorded before onReward, so listeners see it
                        // already done.
                        CoinTaskManager.getInstance().doubleCheckIn(builder.taskId);
                    }
                    listener.onReward(true, builder.coin, builder.extraCoin, builder.taskId);
                    // The share flag is always false from this flow.
                    listener.onRewardAdClose(isCheckIn() ? "1" : "0", false);
                    // A check-in reloads its tasks after the video, and that reload shows the doubled dialog.
                    if (!isCheckIn()) {
                        // A check-in skips this dialog, so it gets
                        // SHIP_LAST_DIALOG_REWARD_AD_SUCCESS without a second dialog from here.
                        showDialog(true);
                    }
                    listener.onResult(Result.SHIP_LAST_DIALOG_REWARD_AD_SUCCESS);
                } else {
                    // Only a video that was closed unrewarded reports onRewardAdCloseOnly; errors
                    // skip it.
                    listener.onRewardAdCloseOnly(isCheckIn() ? 1 : 0);
                    listener.onResult(Result.REWARD_AD_FAILED);
                }
            }

            @Override
            public void onAdVideoError() {
                // A playback error ends the flow exactly like a load error.
                onAdLoadError();
            }

            @Override
            public void onAdLoadError() {
                status = CoinDialogStatus.IDLE;
                listener.onResult(Result.REWARD_AD_FAILED);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
                rewarded = true;
            }
        });
    }

    /**
     * Defaults: type COIN, from TASK_DEFAULT, and cancelable, showCoinAmount, doubleEnabled and
     * rewardAdEnabled all true.
     */
    public static class Builder {
        private Activity activity;
        private Type type = Type.COIN;
        private From from = From.TASK_DEFAULT;
        private boolean cancelable = true, showCoinAmount = true, showCoinBonus, showButton, doubled, showWithdrawGuide, customContent;
        private boolean doubleEnabled = true, rewardAdEnabled = true;
        private String taskId, doubleTitle, secondDoubleTitle, source;
        private int coin, extraCoin, secondExtraCoin, remainProgress, rewardCoin;
        private CharSequence buttonText, tip, title, content, coinTips, coinText;

        public Builder() {
        }

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }

        public Builder setType(Type type) { this.type = type; return this; }

        public Builder setFrom(From from) { this.from = from; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setTaskId(String taskId) { this.taskId = taskId; return this; }

        public Builder setCoin(int coin) { this.coin = coin; return this; }

        public Builder setShowCoinAmount(boolean show) { this.showCoinAmount = show; return this; }

        public Builder setShowCoinBonus(boolean show) { this.showCoinBonus = show; return this; }

        public Builder setExtraCoin(int extraCoin) { this.extraCoin = extraCoin; return this; }

        public Builder setSecondExtraCoin(int coin) { this.secondExtraCoin = coin; return this; }

        public Builder setDoubleTitle(String title) { this.doubleTitle = title; return this; }

        public Builder setSecondDoubleTitle(String title) { this.secondDoubleTitle = title; return this; }

        public Builder setRemainProgress(int remainProgress) { this.remainProgress = remainProgress; return this; }

        public Builder setButtonText(CharSequence text) { this.buttonText = text; return this; }

        public Builder setShowButton(boolean show) { this.showButton = show; return this; }

        public Builder setTip(CharSequence tip) { this.tip = tip; return this; }

        public Builder setDoubled(boolean doubled) { this.doubled = doubled; return this; }

        public Builder setSource(String source) { this.source = source; return this; }

        public Builder setShowWithdrawGuide(boolean show) { this.showWithdrawGuide = show; return this; }

        public Builder setTitle(CharSequence title) { this.title = title; return this; }

        public Builder setContent(CharSequence content) { this.content = content; return this; }

        public Builder setCustomContent(boolean customContent) { this.customContent = customContent; return this; }

        public Builder setRewardCoin(int coin) { this.rewardCoin = coin; return this; }

        public Builder setDoubleEnabled(boolean enabled) { this.doubleEnabled = enabled; return this; }

        public Builder setRewardAdEnabled(boolean enabled) { this.rewardAdEnabled = enabled; return this; }

        public Builder setCoinTips(CharSequence tips) { this.coinTips = tips; return this; }

        public Builder setCoinText(CharSequence text) { this.coinText = text; return this; }

        /**
         * Each build makes a fresh manager with IDLE status and an empty listener, all sharing
         * this Builder.
         */
        public CoinDialogManager build() {
            return new CoinDialogManager(this);
        }
    }
}
