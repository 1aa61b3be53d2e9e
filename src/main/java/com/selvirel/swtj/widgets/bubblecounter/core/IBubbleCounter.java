/*
 * Contract for a bubble coin counter that also receives BubbleCounterAdController callbacks. Views
 * and observers attach to it, and it drives a timer through counting, pausing, cooling, saving and
 * reward steps.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import android.content.Context;

import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.swtj.widgets.bubblecounter.observer.BubbleCounterObserver;

/**
 * 气泡金币计数器。
 */
public interface IBubbleCounter extends BubbleCounterAdController.Callback {

    void attachView(IGoldRushBubbleCountView v);

    void detachView(IGoldRushBubbleCountView v);

    void addObserver(BubbleCounterObserver o);

    void removeObserver(BubbleCounterObserver o);

    void onInterval();

    boolean isTimerRunning();

    GoldRushBubbleCountInfoModel createInfoModel();

    void updateSpeedMode();

    void pauseBubble();

    void onCoolingBreak();

    void resumeCounting();

    void onBubbleUpdated();

    void detachAdController();

    void saveProgress();

    void onClickReward(Context context);

    void onReward(int coins, boolean isDou, boolean isFromAd);

    /**
     * Calls updateSpeedMode first, then onBubbleUpdated; an implementation may override this.
     */
    default void refresh() {
        updateSpeedMode();
        onBubbleUpdated();
    }
}
