package com.selvirel.swtj.widgets.bubblecounter.model;

/**
 * Plain data holder. Fields not set keep 0 or false, so an empty instance reads as zero coins and
 * disabled.
 */
public class GoldRushBubbleCountInfoModel {
    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 当前金币数
     */
    private int curCoins;

    /**
     * 当前累积总共获得的金币数
     */
    private int totalGotCoins;

    /**
     * Set and read as given. No rule ties it to stepTarget or maxCoins here.
     */
    private int stepCoins;

    /**
     * 步数目标
     */
    private int stepTarget;

    /**
     * No check against maxCoins or curCoins is made in this class.
     */
    private int rewardCoins;

    /**
     * 最大金币数量
     */
    private int maxCoins;

    /**
     * Defaults to false until setEnabled(true) is called.
     */
    private boolean enabled;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCurCoins() {
        return curCoins;
    }

    public void setCurCoins(int curCoins) {
        this.curCoins = curCoins;
    }

    public int getTotalGotCoins() {
        return totalGotCoins;
    }

    public void setTotalGotCoins(int totalGotCoins) {
        this.totalGotCoins = totalGotCoins;
    }

    public int getStepCoins() {
        return stepCoins;
    }

    public void setStepCoins(int stepCoins) {
        this.stepCoins = stepCoins;
    }

    public int getStepTarget() {
        return stepTarget;
    }

    public void setStepTarget(int stepTarget) {
        this.stepTarget = stepTarget;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public int getMaxCoins() {
        return maxCoins;
    }

    public void setMaxCoins(int maxCoins) {
        this.maxCoins = maxCoins;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
