/*
 * Read-only round info: the next time as text and an int count per round, which default to null
 * and 0.
 */
package com.selvirel.sdk.goldrush.model;

/**
 * 首页活动红包
 */
public class GoldRushHomeActivityEnvModel {
    /** 下一场时间 "HH:mm" */
    private String nextTime;
    private int timesPerRound;

    public String getNextTime() {
        return nextTime;
    }

    public int getTimesPerRound() {
        return timesPerRound;
    }
}
