/*
 * Contract for the withdraw page: load the bind state, read or clear the kept copy, and withdraw
 * by SKU id.
 */
package com.selvirel.video.qkduser.presenter;

import com.selvirel.sdk.user.model.WithdrawBindModel;

public interface IWithdrawPresenter {

    void loadPageInfo();

    /** The bind state, null until loaded (or after reset). */
    WithdrawBindModel getBindModel();

    void reset();

    void withdraw(int skuId);
}
