/*
 * Claim result holding the refreshed milestones, plus a public field that starts at -1 and is
 * written after parsing by the repository's callback.
 */
package com.selvirel.sdk.goldrush.model;

import java.util.List;

/**
 * 步数红包领取结果
 */
public class GoldRushStepEnvelopRewardModel {
    /** 本次领取的 rewardId，由仓库填入，读取后置为 -1 */
    public int watchAdRewardId = -1;
    private List<GoldRushStepEnvelopProgressModel> progresses;

    public List<GoldRushStepEnvelopProgressModel> getProgresses() {
        return progresses;
    }
}
