/*
 * Serializable result of an opened packet, read through getters only. The coins gained, the totals
 * and the openers' list sit beside a nested balance, and rank is kept as text rather than as a
 * number.
 */
package com.selvirel.sdk.reg.model;

import java.io.Serializable;
import java.util.List;

/**
 * An opened red packet: the coins got, the balance, the opener's rank, the packet's totals and
 * who opened it.
 */
public class RegOpenModel implements Serializable {

    private int addCoin;
    private MyCoin myCoin;
    private String rank;
    private int totalNum;
    private int totalCoin;
    private List<RegOpenUserInfo> list;

    public int getAddCoin() {
        return addCoin;
    }

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public String getRank() {
        return rank;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public List<RegOpenUserInfo> getList() {
        return list;
    }

    /**
     * The user's balance after opening, split into coins and extCoin, which both default to 0.
     */
    public static class MyCoin implements Serializable {
        private int coins;
        private int extCoin;

        public int getCoins() {
            return coins;
        }

        public int getExtCoin() {
            return extCoin;
        }
    }

    /**
     * One opener in the packet's list; the avatar and user name are null when the reply leaves
     * them out.
     */
    public static class RegOpenUserInfo implements Serializable {
        private String avatar;
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
        }
    }
}
