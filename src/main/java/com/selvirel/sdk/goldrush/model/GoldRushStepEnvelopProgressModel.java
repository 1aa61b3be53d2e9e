/*
 * Read-only milestone whose natural order compares rewardId alone. Sorting a list therefore gives
 * ascending rewardId, and two milestones with the same rewardId compare as equal whatever their
 * status or coin.
 */
package com.selvirel.sdk.goldrush.model;

/**
 * 步数红包里程碑，按 rewardId（金币门槛）升序排列
 */
public class GoldRushStepEnvelopProgressModel implements Comparable<GoldRushStepEnvelopProgressModel> {
    private int rewardId;
    /** 0 未领取，1 已领取 */
    private int status;
    private int coin;

    public int getRewardId() {
        return rewardId;
    }

    public int getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public int compareTo(GoldRushStepEnvelopProgressModel o) {
        return Integer.compare(rewardId, o.rewardId);
    }
}
