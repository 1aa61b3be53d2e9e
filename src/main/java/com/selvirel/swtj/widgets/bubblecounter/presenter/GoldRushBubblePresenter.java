/*
 * Requests step-envelope and bubble-reward data from GoldRushService and reports the results to a
 * GoldRushBubbleView. Each request is enqueued on Retrofit, which on Android delivers onResponse
 * and onFailure on the main thread. Each callback checks the response, then the body, then the
 * data before passing the data on. The two envelope fetches require a logged-in account, while the
 * reward request does not check login.
 */
package com.selvirel.swtj.widgets.bubblecounter.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.goldrush.model.GoldRushBubbleCountRewardModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.goldrush.service.GoldRushService;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.swtj.presenter.LoginEventPresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoldRushBubblePresenter extends LoginEventPresenter<GoldRushBubbleView> {

    public static final String TAG = "GoldRushBubblePresenter";

    public GoldRushBubblePresenter(@NonNull GoldRushBubbleView view) {
        super(view);
    }

    /**
     * 获取步数红包数据，未登录时提示登录
     */
    public void fetchFloatCounterProgress() {
        if (!isLoggedIn()) {
            // Only this fetch prompts for login; fetchCoolingBreak just returns when logged out.
            getView().showLoginPrompt();
            return;
        }
        GoldRushService.getStepEnvelop().enqueue(new Callback<QResponse<GoldRushStepEnvelopModel>>() {
            @Override
            public void onResponse(Call<QResponse<GoldRushStepEnvelopModel>> call, Response<QResponse<GoldRushStepEnvelopModel>> response) {
                // A null body or null data ends the call quietly, so the view hears nothing; only
                // a transport failure is logged.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    return;
                }
                GoldRushStepEnvelopModel data = response.body().getData();
                getView().onStepEnvelopLoaded(data);
            }

            @Override
            public void onFailure(Call<QResponse<GoldRushStepEnvelopModel>> call, Throwable t) {
                logError("getFloatCounterProgressInfo fail");
            }
        });
    }

    private void logError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Read on each call, so a login or logout between calls takes effect at once.
     */
    private boolean isLoggedIn() {
        return AccountUtil.getInstance().isLogin();
    }

    /**
     * 气泡计数冷却破冰
     */
    public void fetchCoolingBreak() {
        if (!isLoggedIn()) {
            return;
        }
        // Sends the step-envelope request and hands its data to onCoolingBreakLoaded; empty
        // responses are dropped as above.
        GoldRushService.getStepEnvelop().enqueue(new Callback<QResponse<GoldRushStepEnvelopModel>>() {
            @Override
            public void onResponse(Call<QResponse<GoldRushStepEnvelopModel>> call, Response<QResponse<GoldRushStepEnvelopModel>> response) {
                if (response == null || response.body() == null || response.body().getData() == null) {
                    return;
                }
                GoldRushStepEnvelopModel data = response.body().getData();
                getView().onCoolingBreakLoaded(data);
            }

            @Override
            public void onFailure(Call<QResponse<GoldRushStepEnvelopModel>> call, Throwable t) {
                logError("onCoolingBreak fail");
            }
        });
    }

    /**
     * 请求气泡计数金币奖励
     */
    public void requestBubbleReward(int count, int step, boolean fallbackToGlobal, boolean animate) {
        // fallbackToGlobal is passed to the service call along with count and step. count and
        // animate are also echoed back so the view can match the result to its request.
        GoldRushService.requestBubbleCountReward(count, step, fallbackToGlobal).enqueue(new Callback<QResponse<GoldRushBubbleCountRewardModel>>() {
            @Override
            public void onResponse(Call<QResponse<GoldRushBubbleCountRewardModel>> call, Response<QResponse<GoldRushBubbleCountRewardModel>> response) {
                if (response == null || response.body() == null || response.body().getData() == null) {
                    // Unlike the envelope fetches, a missing body or data still reaches the view
                    // as null, so the view is told of every outcome, success or not.
                    getView().onBubbleRewardResult(null, count, animate);
                    return;
                }
                GoldRushBubbleCountRewardModel data = response.body().getData();
                getView().onBubbleRewardResult(data, count, animate);
            }

            @Override
            public void onFailure(Call<QResponse<GoldRushBubbleCountRewardModel>> call, Throwable t) {
                getView().onBubbleRewardResult(null, count, animate);
            }
        });
    }

}
