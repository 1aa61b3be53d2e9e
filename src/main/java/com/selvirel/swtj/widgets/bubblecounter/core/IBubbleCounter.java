package com.selvirel.swtj.widgets.bubblecounter.core;

import android.content.Context;

import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.swtj.widgets.bubblecounter.observer.BubbleCounterObserver;

/**
 * 气泡金币计数器。default 方法是调用方使用的别名，指向已实现的方法。
 */
public interface IBubbleCounter extends BubbleCounterAdController.Callback {

    void attachView(IGoldRushBubbleCountView v);

    void detachView(IGoldRushBubbleCountView v);

    void addObserver(BubbleCounterObserver o);

    void removeObserver(BubbleCounterObserver o);

    void onInterval();

    boolean isTimerRunning();

    GoldRushBubbleCountInfoModel createInfoModel();

    void updateForLogin();

    void pauseBubble();

    void onCoolingBreak();

    void resumeCounting();

    void onBubbleUpdated();

    void detachAdController();

    void saveProgress();

    void onClickReward(Context context);

    void onReward(int coins, boolean isDou, boolean isFromAd);

    @Override
    default void onCountChanged(int coins, boolean animate, boolean forceClaim) {
        onReward(coins, animate, forceClaim);
    }

    default boolean isCounting() {
        return isTimerRunning();
    }

    default void pause() {
        pauseBubble();
    }

    default void attach(IGoldRushBubbleCountView v) {
        attachView(v);
    }

    default void register(IGoldRushBubbleCountView v) {
        attachView(v);
    }

    default void bindView(IGoldRushBubbleCountView v) {
        attachView(v);
    }

    default void detach(IGoldRushBubbleCountView v) {
        detachView(v);
    }

    default void unregister(IGoldRushBubbleCountView v) {
        detachView(v);
    }

    default GoldRushBubbleCountInfoModel getCountInfo() {
        return createInfoModel();
    }

    default GoldRushBubbleCountInfoModel getCountInfoModel() {
        return createInfoModel();
    }

    default void onBubbleClick(Context context) {
        onClickReward(context);
    }

    default void handleClick(Context context) {
        onClickReward(context);
    }

    default void open(Context context) {
        onClickReward(context);
    }

    default void init() {
        resumeCounting();
    }

    default void refresh() {
        updateForLogin();
        onBubbleUpdated();
    }

    /**
     * 页面销毁视图时保存进度；计数器是全局单例，不在此拆除
     */
    default void detach() {
        saveProgress();
    }

    default void destroy() {
        pauseBubble();
    }
}
