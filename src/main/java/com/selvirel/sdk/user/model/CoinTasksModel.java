/*
 * Read-only data for the coin tab: a check-in block, a coin summary, ad menus, the withdraw task,
 * a task list and four feature switches. There are no setters, so every value is filled by
 * reflection, such as JSON parsing. The getters return the stored references, lists included.
 */
package com.selvirel.sdk.user.model;

import java.util.List;

/** The coin tab: check-in, coin summary, menus and the withdraw task. */
public class CoinTasksModel {

    private Checkin checkin;
    private boolean hasLogin;
    private List<AdMenu> adMenus;
    private MyCoin myCoin;
    private CoinTask withdrawTask;
    private List<CoinTask> tasks;
    /** Server switches: the coin tasks, the clean task, the flip cards, no cap on check-in doubling. */
    private boolean coinTask = true;
    /**
     * coinTask starts true while cleanTask, cardTask and doubleLimitIgnored start false. Data that
     * leaves these unset keeps coin tasks on and the other three off.
     */
    private boolean cleanTask;
    private boolean cardTask;
    private boolean doubleLimitIgnored;

    public Checkin getCheckin() {
        return checkin;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public List<AdMenu> getAdMenus() {
        return adMenus;
    }

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public CoinTask getWithdrawTask() {
        return withdrawTask;
    }

    public List<CoinTask> getTasks() {
        return tasks;
    }

    public boolean isCoinTask() {
        return coinTask;
    }

    public boolean isCleanTask() {
        return cleanTask;
    }

    public boolean isCardTask() {
        return cardTask;
    }

    public boolean isDoubleLimitIgnored() {
        return doubleLimitIgnored;
    }

    public static class MyCoin {
        private int dailyCoins;
        private int todayExtCoin;
        private int coins;

        public int getDailyCoins() {
            return dailyCoins;
        }

        public int getTodayExtCoin() {
            return todayExtCoin;
        }

        public int getCoins() {
            return coins;
        }
    }
}
