/*
 * Drives a coin-task page. It registers itself on the default EventBus when built, so onDestroy
 * must be called to unregister it. Task lists arrive only through the bus after loadCoinTasks.
 * finishTask and receiveTaskCoin get direct callbacks from QkdApi.call and report success or
 * failure together with the task id.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.video.qkduser.view.fragment.BaseTaskFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The coin tasks of a task page: every task-list load (UserEvent 120, whoever asked for it) goes
 * to the view, and task finishes and coin collections report back to it.
 */
public class CoinTaskPresenter {

    private final BaseTaskFragment view;

    public CoinTaskPresenter(BaseTaskFragment view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void loadCoinTasks() {
        // Returns nothing; the list reaches the view later through onUserEvent.
        QkdApi.getTaskApi().requestCoinTasks(false);
    }

    public void finishTask(String taskId) {
        QkdApi.call(QkdApi.service().finish(QkdApi.params("taskId", taskId)), body -> {
            if (body != null && body.isSuccess()) {
                view.onTaskFinished(body.getData(), taskId);
            } else {
                view.onTaskFinishFailed(taskId, message(body));
            }
        });
    }

    /** Collects a finished task's coins. */
    public void receiveTaskCoin(String taskId) {
        QkdApi.call(QkdApi.service().receive(QkdApi.params("taskId", taskId)), body -> {
            if (body != null && body.isSuccess()) {
                // The coin change is announced before the view hears of it. The view then gets the
                // same data twice, once per callback.
                QkdApi.coinsChanged();
                view.onTaskCoinReceived(body.getData(), taskId);
                view.onCoinAdded(body.getData());
            } else {
                view.onTaskCoinFailed(taskId, message(body));
            }
        });
    }

    private static String message(QResponse<?> body) {
        // A null body means no usable response, so a fixed network-error text replaces the server
        // message.
        return body == null ? "网络异常，请稍后重试" : body.getMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void onUserEvent(UserEvent event) {
        // Every UserEvent on the bus reaches here; other types are ignored.
        if (event.type != QkdApi.EVENT_COIN_TASKS) {
            return;
        }
        QResponse<CoinTasksModel> body = (QResponse<CoinTasksModel>) event.data;
        if (event.success) {
            view.onCoinTasksLoaded(body.getData());
        } else {
            view.onCoinTasksFailed(message(body));
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
