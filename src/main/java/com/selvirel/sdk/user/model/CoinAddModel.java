/*
 * Read-only grant split into base and extra coins, which are both 0 when absent.
 */
package com.selvirel.sdk.user.model;

/** Coins granted by a task, a box or a card. */
public class CoinAddModel {

    private int coinAdd;
    private int coinAddExtra;

    public int getCoinAdd() {
        return coinAdd;
    }

    public int getCoinAddExtra() {
        return coinAddExtra;
    }
}
