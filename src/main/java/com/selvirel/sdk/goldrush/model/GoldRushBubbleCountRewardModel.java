/*
 * Read-only result of a bubble claim; both coin counts read 0 when the reply omits them.
 */
package com.selvirel.sdk.goldrush.model;

/**
 * 气泡计数领取结果
 */
public class GoldRushBubbleCountRewardModel {
    /** 今日已领总数 */
    private int coinTotal;
    /** 本次实际到账 */
    private int coinAdd;

    public int getCoinTotal() {
        return coinTotal;
    }

    public int getCoinAdd() {
        return coinAdd;
    }
}
