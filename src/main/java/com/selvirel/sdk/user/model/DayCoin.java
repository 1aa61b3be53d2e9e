/*
 * Read-only state of one check-in day, filled only by reflection such as JSON parsing, since it
 * has no setters. It holds the day number, a status code, a checked flag, a progress and total
 * pair, and base, extra and second-extra coin amounts with a bonus.
 */
package com.selvirel.sdk.user.model;

/** One day of the check-in calendar. */
public class DayCoin {

    private int day;
    private int status;
    private boolean hasChecked;
    private int progress;
    private int totalProgress;
    private boolean hasExtraCoin;
    private int coin;
    private int extraCoin;
    private int secondExtraCoin;
    private String secondExtraCoinTxt;
    private int coinBonus;

    public int getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Boolean getters here are named hasChecked and hasExtraCoin, without the is prefix.
     */
    public boolean hasChecked() {
        return hasChecked;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public boolean hasExtraCoin() {
        return hasExtraCoin;
    }

    public int getCoin() {
        return coin;
    }

    public int getExtraCoin() {
        return extraCoin;
    }

    public int getSecondExtraCoin() {
        return secondExtraCoin;
    }

    public String getSecondExtraCoinTxt() {
        return secondExtraCoinTxt;
    }

    public int getCoinBonus() {
        return coinBonus;
    }
}
