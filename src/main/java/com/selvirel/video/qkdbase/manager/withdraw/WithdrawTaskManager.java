/*
 * Tracks reward-video progress toward unlocking a withdraw step, one bound step at a time, while
 * remembering counts for every SKU seen. bindTask selects the current step, loads a reward ad into
 * each given container and pushes the progress to the model, text view and listener. doTask shows
 * a reward ad and, when it pays out, reports to the server; the server's count replaces the stored
 * one and runs the completion hook once it reaches the total. getTaskParam supplies a step's
 * stored count when it is withdrawn.
 */
package com.selvirel.video.qkdbase.manager.withdraw;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.WithdrawService;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.AdContainerView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The unlock task of a large-reward withdraw step: TASK_COUNT reward videos. Each watched video is
 * counted by the server, whose count comes back here; the count goes with the withdraw request
 * (getTaskParam).
 */
public class WithdrawTaskManager {

    /**
     * Videos needed per step; displayed counts are capped at this even when the server reports
     * more.
     */
    private static final int TASK_COUNT = 3;
    private static final WithdrawTaskManager INSTANCE = new WithdrawTaskManager();

    /**
     * SKU id to last known count, kept for every step seen, so binding a step again shows its
     * earlier count.
     */
    private final Map<String, Integer> watched = new HashMap<>();
    /**
     * The step currently bound; null until bindTask, and doTask does nothing while it is null.
     */
    private String skuId;
    private TaskProgressModel model;
    private TaskProgressListener progressListener;
    private TextView progressView;
    private Runnable onTaskComplete;

    public static WithdrawTaskManager getInstance() {
        return INSTANCE;
    }

    public void setOnTaskCompleteListener(Runnable listener) {
        onTaskComplete = listener;
    }

    public void setProgressTextView(TextView view) {
        progressView = view;
    }

    public void bindTask(BigPackageResponse.Items item, TaskProgressModel model, FrameLayout topAd, FrameLayout bottomAd, TextView commitView, TaskProgressListener listener) {
        skuId = String.valueOf(item.getSkuId());
        this.model = model;
        progressListener = listener;
        if (item.getStepStatus() == 0) {
            // a step that can be withdrawn has its task done
            watched.put(skuId, TASK_COUNT);
        }
        // Each non-null container is emptied first, so binding again does not stack ad views; a
        // null container is skipped.
        for (FrameLayout container : new FrameLayout[]{topAd, bottomAd}) {
            if (container != null) {
                container.removeAllViews();
                AdContainerView adView = new AdContainerView(container.getContext());
                container.addView(adView);
                AdManager2.getInstance().loadAd(AdConstants.AdPlot.WITHDRAW_TASK_REWARD, adView);
            }
        }
        // Runs last, so the model, text and listener all reflect the newly bound step.
        updateProgress();
    }

    public void doTask() {
        if (skuId == null) {
            return;
        }
        // Captured so that a reply arriving after another step has been bound still credits the
        // SKU the video was watched for.
        String sku = skuId;
        AdManager2.getInstance().showRewardAd(ActivityTaskManager.getTopActivity(), sku, AdConstants.AdPlot.WITHDRAW_TASK_REWARD, isReward -> {
            if (!isReward) {
                return;
            }
            WithdrawService.addTaskProgress(sku).enqueue(new WithdrawService.Reply<TaskProgressModel>() {
                @Override
                protected void success(TaskProgressModel data) {
                    // The server's count replaces the local one rather than adding to it, so a
                    // repeated reply cannot count twice.
                    watched.put(sku, data.getCount());
                    // Redraws only when the credited step is still the bound one; otherwise the
                    // count waits in watched.
                    if (sku.equals(skuId)) {
                        updateProgress();
                    }
                    // Judged against the server's total, not TASK_COUNT; e.g. count 3 of total 3
                    // runs the hook, even for a step that is no longer bound.
                    if (data.getCount() >= data.getTotal() && onTaskComplete != null) {
                        onTaskComplete.run();
                    }
                }

                @Override
                protected void failed(String msg) {
                    // The server's message is shown as a toast and the stored count is left
                    // untouched.
                    ToastUtil.show(msg);
                }
            });
        });
    }

    /** The number of videos watched for the step, sent with its withdraw. */
    public String getTaskParam(String skuId) {
        // Returns 0 for a step never bound or credited; unlike the displayed count, it is not
        // capped.
        return String.valueOf(getCount(skuId));
    }

    private int getCount(String sku) {
        Integer count = watched.get(sku);
        return count == null ? 0 : count;
    }

    private void updateProgress() {
        // e.g. a stored 5 shows as 3/3, and a step never credited shows 0/3.
        int count = Math.min(getCount(skuId), TASK_COUNT);
        model.set(count, TASK_COUNT);
        if (progressView != null) {
            progressView.setText(String.format(Locale.US, "已完成%d/%d", count, TASK_COUNT));
        }
        if (progressListener != null) {
            progressListener.onProgress(model);
        }
    }
}
