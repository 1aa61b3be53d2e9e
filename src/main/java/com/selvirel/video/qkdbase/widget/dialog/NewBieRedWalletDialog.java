/*
 * Holds only a static flag shared across the process, false until set.
 */
package com.selvirel.video.qkdbase.widget.dialog;

/**
 * The new-user red wallet. Its flag asks the person tab to open the withdraw page next time.
 */
public class NewBieRedWalletDialog {

    public static boolean sShouldToWithdrawSwtj;
}
