/*
 * Two int binding flags, isBindTel and isBindWx, read as they are; 0 means not bound.
 */
package com.selvirel.sdk.user.model;

/** Binding state for withdrawing: 0 = not bound. */
public class WithdrawBindModel {

    private int isBindTel;
    private int isBindWx;

    public int getIsBindTel() {
        return isBindTel;
    }

    public int getIsBindWx() {
        return isBindWx;
    }
}
