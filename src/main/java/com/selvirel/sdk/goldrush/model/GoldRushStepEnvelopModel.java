/*
 * Read-only day state of the step envelope: the cap, the coins so far and the milestone list,
 * which is null when absent and is not sorted here.
 */
package com.selvirel.sdk.goldrush.model;

import java.util.List;

/**
 * 步数红包：今日上限、已领总数和里程碑
 */
public class GoldRushStepEnvelopModel {
    private int coinMax;
    private int coinTotal;
    private List<GoldRushStepEnvelopProgressModel> progresses;

    public int getCoinMax() {
        return coinMax;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public List<GoldRushStepEnvelopProgressModel> getProgresses() {
        return progresses;
    }
}
