/*
 * Holds one payType string from the withdraw page data.
 */
package com.selvirel.sdk.user.model;

/** Withdraw page payment info. */
public class WithdrawPayIndexModel {

    private String payType;
}
