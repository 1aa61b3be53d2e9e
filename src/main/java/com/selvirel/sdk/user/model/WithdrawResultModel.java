/*
 * The amount stays a String as the server sends it; coin is an int count.
 */
package com.selvirel.sdk.user.model;

/** A withdrawal the server accepted: the yuan amount and, for coin SKUs, the coins left. */
public class WithdrawResultModel {

    private String amount;
    private int coin;

    public String getAmount() {
        return amount;
    }

    public int getCoin() {
        return coin;
    }
}
