package com.selvirel.sdk.user.model;

import java.util.List;

/** The coin tab: check-in, coin summary, menus and the withdraw task. */
public class CoinTasksModel {

    private Checkin checkin;
    private boolean hasLogin;
    private List<AdMenu> adMenus;
    private MyCoin myCoin;
    private CoinTask withdrawTask;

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

    public static class MyCoin {
        private int dailyCoins;
        private int todayExtCoin;

        public int getDailyCoins() {
            return dailyCoins;
        }

        public int getTodayExtCoin() {
            return todayExtCoin;
        }
    }
}
