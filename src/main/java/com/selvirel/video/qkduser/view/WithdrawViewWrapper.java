/*
 * WithdrawPresenter checks isActive before each callback, and the callbacks do nothing until a
 * subclass overrides them, so unhandled results are simply dropped.
 */
package com.selvirel.video.qkduser.view;

import android.support.v4.app.Fragment;

import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawResultModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

/**
 * The view WithdrawPresenter reports to, bound to a Fragment: results arrive only while it is
 * added. Callers override what they need.
 */
public class WithdrawViewWrapper {

    private final Fragment fragment;

    public WithdrawViewWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isActive() {
        // isAdded is true only while the fragment is added to its activity.
        return fragment.isAdded();
    }

    /**
     * WithdrawPresenter always passes null for payIndexModel and response.
     */
    public void onPageInfoSuccess(WithdrawBindModel model, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse response) {
    }

    public void onWithdrawSuccess(WithdrawResultModel model) {
    }

    public void onWithdrawFailed(String msg) {
    }
}
