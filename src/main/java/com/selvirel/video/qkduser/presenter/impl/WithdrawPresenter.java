/*
 * loadPageInfo keeps the returned bind model in bindModel, where getBindModel reads it until reset
 * clears it, and forwards it to the view. withdraw updates the shared coin count, announces the
 * change on EventBus and then tells the view. Results reach the view only while
 * WithdrawViewWrapper.isActive() is true; shared state is updated either way.
 */
package com.selvirel.video.qkduser.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.WithdrawService;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawResultModel;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * The withdraw page's calls: the bind state (this app's SKUs are local and it pays to WeChat
 * only, so no pay index or SKU list is fetched) and a SKU withdrawal paid from the coins.
 */
public class WithdrawPresenter implements IWithdrawPresenter {

    private final WithdrawViewWrapper view;
    private WithdrawBindModel bindModel;

    public WithdrawPresenter(WithdrawViewWrapper view) {
        this.view = view;
    }

    @Override
    public void loadPageInfo() {
        WithdrawService.getPageInfo().enqueue(new WithdrawService.Reply<WithdrawBindModel>() {
            @Override
            protected void success(WithdrawBindModel data) {
                // Stored before the view check, so getBindModel has the data even if the page went
                // away meanwhile.
                bindModel = data;
                if (view.isActive()) {
                    view.onPageInfoSuccess(data, null, null);
                }
            }
        });
    }

    @Override
    public WithdrawBindModel getBindModel() {
        return bindModel;
    }

    @Override
    public void reset() {
        bindModel = null;
    }

    @Override
    public void withdraw(int skuId) {
        WithdrawService.withdraw(skuId).enqueue(new WithdrawService.Reply<WithdrawResultModel>() {
            @Override
            protected void success(WithdrawResultModel data) {
                CoinTaskManager manager = CoinTaskManager.getInstance();
                // The response's coin balance replaces the local one; the hidden coin count is
                // passed back unchanged.
                manager.setCoin(data.getCoin(), manager.getHideCoinCount());
                // 81: coins changed, the balances refresh
                EventBus.getDefault().post(new UserEvent(QkdApi.EVENT_COIN_CHANGED, true, null, null));
                // The event is already posted even when the page is gone, so other balance
                // listeners still refresh.
                if (view.isActive()) {
                    view.onWithdrawSuccess(data);
                }
            }

            @Override
            protected void failed(String msg) {
                if (view.isActive()) {
                    view.onWithdrawFailed(msg);
                }
            }
        });
    }
}
