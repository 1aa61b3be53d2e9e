/*
 * loadData fetches the package and withdraw asks for a step withdrawal, both answered through
 * WithdrawService.Reply callbacks. Results reach the view only while isViewAttached() holds, but
 * failure toasts show regardless.
 */
package com.selvirel.video.qkduser.presenter.impl;

import com.selvirel.sdk.user.WithdrawService;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.WithdrawResultModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkduser.view.ILargeRewardView;

/**
 * The large-reward package and its step withdrawal. A refused withdrawal shows the server's
 * reason and reloads the package.
 */
public class LargeRewardPresenter extends MBasePresenter<ILargeRewardView> {

    public void loadData() {
        WithdrawService.getBigPackage().enqueue(new WithdrawService.Reply<BigPackageResponse.BigPackageModel>() {
            @Override
            protected void success(BigPackageResponse.BigPackageModel data) {
                // When isViewAttached() is false the loaded package is dropped.
                if (isViewAttached()) {
                    view.showPackage(data);
                }
            }

            @Override
            protected void failed(String msg) {
                // A load failure only toasts; the view gets no callback.
                ToastUtil.show(msg);
            }
        });
    }

    public void withdraw(String skuId, String taskParam) {
        WithdrawService.withdrawStep(skuId, taskParam).enqueue(new WithdrawService.Reply<WithdrawResultModel>() {
            @Override
            protected void success(WithdrawResultModel data) {
                if (isViewAttached()) {
                    view.onWithdrawSuccess();
                }
            }

            @Override
            protected void failed(String msg) {
                // The toast and the reload run even if the view has gone; the reload's own success
                // is still guarded by isViewAttached().
                ToastUtil.show(msg);
                loadData();
            }
        });
    }
}
