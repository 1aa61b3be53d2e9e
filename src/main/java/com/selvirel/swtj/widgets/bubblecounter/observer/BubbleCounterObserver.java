package com.selvirel.swtj.widgets.bubblecounter.observer;

/**
 * Listener for bubble count, state and coin changes.
 */
public interface BubbleCounterObserver {
    void onReset();

    /**
     * 气泡计数回调
     *
     * @param countInc    自增长度
     * @param curCount    当前气泡数
     * @param totalCount  气泡总数
     */
    void onCountChanged(int countInc, int curCount, int totalCount);

    /**
     * 状态变化回调
     */
    void onStateChanged(int type, boolean enabled);

    /**
     * 金币数变化回调
     */
    void onCoinsAdded(int add, int curCoins, int totalCoins);
}
