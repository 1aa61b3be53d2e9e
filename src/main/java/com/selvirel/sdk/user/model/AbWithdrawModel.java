/*
 * Read-only single flag that reads false when the reply leaves it out.
 */
package com.selvirel.sdk.user.model;

/** Withdraw-intro experiment flags carried by a coin task. */
public class AbWithdrawModel {

    private boolean withdrawIntroTest;

    public boolean isWithdrawIntroTest() {
        return withdrawIntroTest;
    }
}
