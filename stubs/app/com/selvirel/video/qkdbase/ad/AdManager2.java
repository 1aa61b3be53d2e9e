/*
 * Answers ad calls without any network. Each reward request opens a full-screen placeholder
 * dialog, and closing it reports completion, a reward and a rewarded close. Each ad view is bound
 * at once, and the load result is posted to a main-looper handler. The callback form wraps the
 * listener so the result reaches the callback at most once. bindTaskAd uses that form from a tap.
 * findActivity walks ContextWrapper base contexts to the first Activity, or gives null.
 */
package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.ad.widget.LargeImgAdView;

import java.util.Collections;

/**
 * Stand-in for the ad SDK. No ad is fetched: a reward video is a placeholder page with the word
 * 广告 that reports shown, then completed, rewarded and closed(true) when it is closed; an ad view
 * shows a placeholder with the word 广告.
 */
public class AdManager2 {

    /** Result of a task reward video: true when the reward was earned. */
    public interface RewardCallback {
        void on(boolean isReward);
    }

    private static final AdManager2 INSTANCE = new AdManager2();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public void showRewardAd(Activity activity, AdConstants.AdPlot plot, OnRewardAdListener listener) {
        if (listener == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            handler.post(listener::onAdLoadError);
            return;
        }
        showPlaceholder(activity, listener);
    }

    /**
     * The video's place: a full-screen 广告 placeholder with a 关闭 button. Shown, it reports
     * shown; closed (button or back), it reports completed, rewarded and closed(true).
     */
    private void showPlaceholder(Activity activity, OnRewardAdListener listener) {
        Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView word = new TextView(activity);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setTextSize(32);
        root.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> ad.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ad.setContentView(root);
        ad.setOnShowListener(d -> listener.onAdShow());
        ad.setOnDismissListener(d -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onAdClose(true);
        });
        ad.show();
    }

    public void showRewardAd(Activity activity, AdConstants.AdPlot plot, Object extra, OnRewardAdListener listener) {
        showRewardAd(activity, plot, listener);
    }

    public void showRewardAd(Activity activity, String taskId, AdConstants.AdPlot plot, RewardCallback callback) {
        showRewardAd(activity, plot, new OnRewardAdListener() {
            private boolean done;

            private void finish(boolean rewarded) {
                if (!done && callback != null) {
                    done = true;
                    callback.on(rewarded);
                }
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose(boolean rewarded) {
                finish(rewarded);
            }

            @Override
            public void onAdVideoError() {
                finish(false);
            }

            @Override
            public void onAdLoadError() {
                finish(false);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }

    /** The ad task card: a tap on the container plays a reward video, unless the task is finished. */
    public void bindTaskAd(ViewGroup container, String taskId, boolean playAnim, boolean finish, boolean newRound, RewardCallback callback) {
        if (container == null) {
            return;
        }
        container.setOnClickListener(finish ? null
                : v -> showRewardAd(findActivity(v.getContext()), taskId, AdConstants.AdPlot.BOX_REWARD, callback));
    }

    public void loadAd(AdConstants.AdPlot plot, IAdView adView) {
        loadAd(plot, adView, null);
    }

    public void loadAd(AdConstants.AdPlot plot, IAdView adView, OnLoadAdListener listener) {
        if (adView != null) {
            adView.bindAd(plot);
        }
        handler.post(() -> OnLoadAdListener.notifyResult(listener, plot, adView != null ? 0 : -1, adView != null));
    }

    public void bindAd(AdConstants.AdPlot plot, IAdView adView) {
        loadAd(plot, adView);
    }

    public void bindAdView(AdConstants.AdPlot plot, IAdView adView) {
        loadAd(plot, adView);
    }

    public void showAd(AdConstants.AdPlot plot, IAdView adView) {
        loadAd(plot, adView);
    }

    public void loadLargeImgAd(AdConstants.AdPlot plot, LargeImgAdView adView) {
        loadAd(plot, adView);
    }

    /** Every plot has one usable placeholder source. */
    public AdListModel2 getAdListModel(AdConstants.AdPlot plot) {
        return new AdListModel2(true, Collections.singletonList(new AdItemModel2(plot.name())));
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
