/*
 * Serializable holder of a counter's current and total-earned coin counts plus a timestamp.
 * Neither constructor nor updateData touches timeStamp, so it stays 0 until setTimeStamp is
 * called, and toString leaves it out.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import java.io.Serializable;

public class CounterSaveModel implements Serializable{
    /**
     * Fixed so that data serialized before a compatible field change still deserializes; changing
     * it makes earlier saved data unreadable.
     */
    private static final long serialVersionUID = 3981629263208103582L;

    private int mCurCoins;

    private int mTotalGotCoins;

    private long timeStamp;

    public CounterSaveModel() {

    }

    public CounterSaveModel(int curCoins, int totalGotCoins) {
        mCurCoins = curCoins;
        mTotalGotCoins = totalGotCoins;
    }

    public int getCurCoins() {
        return mCurCoins;
    }

    public void setCurCoins(int curCoins) {
        mCurCoins = curCoins;
    }

    public int getTotalGotCoins() {
        return mTotalGotCoins;
    }

    public void setTotalGotCoins(int totalGotCoins) {
        mTotalGotCoins = totalGotCoins;
    }

    /**
     * Sets both counts together with no checks, so negative or inverted values are kept as given.
     */
    public void updateData(int curCoins,int totalGotCoins){
        mCurCoins=curCoins;
        mTotalGotCoins=totalGotCoins;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "CounterSaveModel{" +
                "mCurCoins=" + mCurCoins +
                ", mTotalGotCoins=" + mTotalGotCoins +
                '}';
    }
}
