/*
 * Plain data holder for one bubble counter configuration and its coin state, with a getter and
 * setter per field and no derived values. Every field starts at 0 or false until set, and no
 * setter checks ranges or relations between fields.
 */
package com.selvirel.swtj.widgets.bubblecounter.model;

public class GoldRushBubbleCountInfoModel {
    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 每次计数增加的金币数
     */
    private int coinsPerInterval;

    /**
     * 气泡金币上限
     */
    private int coinLimit;

    /**
     * Set and read as given. No rule ties it to jumpAdDirectlyCoinCount or totalGotCoins here.
     */
    private int maxCoins;

    /**
     * 超过此金币数时直接拉起激励视频
     */
    private int jumpAdDirectlyCoinCount;

    /**
     * No check against totalGotCoins or coinsPerInterval is made in this class.
     */
    private int rewardCoins;

    /**
     * 当前累积总共获得的金币数
     */
    private int totalGotCoins;

    /**
     * False until setEnabled(true) is called; nothing in this class reads it.
     */
    private boolean enabled;

    /**
     * No unit or clock is fixed here; the value is returned exactly as stored.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCoinsPerInterval() {
        return coinsPerInterval;
    }

    public void setCoinsPerInterval(int coinsPerInterval) {
        this.coinsPerInterval = coinsPerInterval;
    }

    public int getCoinLimit() {
        return coinLimit;
    }

    /**
     * Any int is accepted, including 0 or a value below maxCoins.
     */
    public void setCoinLimit(int coinLimit) {
        this.coinLimit = coinLimit;
    }

    public int getMaxCoins() {
        return maxCoins;
    }

    public void setMaxCoins(int maxCoins) {
        this.maxCoins = maxCoins;
    }

    public int getJumpAdDirectlyCoinCount() {
        return jumpAdDirectlyCoinCount;
    }

    public void setJumpAdDirectlyCoinCount(int jumpAdDirectlyCoinCount) {
        this.jumpAdDirectlyCoinCount = jumpAdDirectlyCoinCount;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public int getTotalGotCoins() {
        return totalGotCoins;
    }

    public void setTotalGotCoins(int totalGotCoins) {
        this.totalGotCoins = totalGotCoins;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
