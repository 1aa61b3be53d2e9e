/*
 * Turns each gold-rush service call into an asynchronous Retrofit request whose outcome lands in
 * one of four LiveData holders, which views observe through the read-only getters. Every request
 * is enqueued with a ResultCallback. It posts Result.error for a missing body, a failed code or
 * null data, and Result.success otherwise. The callback that claimReward uses tags the data first
 * and then reports the coin change. Because postValue is used, results may come from any thread,
 * and observers see only the latest value.
 */
package com.selvirel.sdk.goldrush.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.goldrush.model.GoldRushBubbleCountRewardModel;
import com.selvirel.sdk.goldrush.model.GoldRushHomeActivityEnvModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopRewardModel;
import com.selvirel.sdk.goldrush.service.GoldRushService;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.mvvm.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 金币模块接口的 LiveData 仓库。每个请求的结果以 Result 投递到对应的 LiveData。
 */
public class GoldRushLDRepository {
    private final MutableLiveData<Result<GoldRushBubbleCountRewardModel>> bubbleCountReward = new MutableLiveData<>();
    private final MutableLiveData<Result<GoldRushStepEnvelopRewardModel>> stepEnvelopReward = new MutableLiveData<>();
    private final MutableLiveData<Result<GoldRushStepEnvelopModel>> stepEnvelop = new MutableLiveData<>();
    private final MutableLiveData<Result<GoldRushHomeActivityEnvModel>> activityEnv = new MutableLiveData<>();

    public LiveData<Result<GoldRushBubbleCountRewardModel>> getBubbleCountReward() {
        return bubbleCountReward;
    }

    public LiveData<Result<GoldRushStepEnvelopRewardModel>> getStepEnvelopReward() {
        return stepEnvelopReward;
    }

    public LiveData<Result<GoldRushStepEnvelopModel>> getStepEnvelop() {
        return stepEnvelop;
    }

    public LiveData<Result<GoldRushHomeActivityEnvModel>> getActivityEnvLiveData() {
        return activityEnv;
    }

    /**
     * 提交气泡计数
     */
    public void submitBubbleCount(int count, int step, boolean force) {
        // force is passed on as the service's fallbackToGlobal argument, which sends it as 1 or 0.
        GoldRushService.requestBubbleCountReward(count, step, force).enqueue(new ResultCallback<>(bubbleCountReward));
    }

    /**
     * 冷却破冰：重新获取步数红包
     */
    public void breakCooling() {
        // The refreshed envelope arrives on the stepEnvelop LiveData, not on stepEnvelopReward.
        GoldRushService.getStepEnvelop().enqueue(new ResultCallback<>(stepEnvelop));
    }

    /**
     * 领取步数红包里程碑，结果带上所领的 rewardId
     */
    public void claimReward(int rewardId) {
        GoldRushService.claimReward(rewardId).enqueue(new ResultCallback<GoldRushStepEnvelopRewardModel>(stepEnvelopReward) {
            @Override
            protected void onData(GoldRushStepEnvelopRewardModel data) {
                // onData runs before the success post, so observers always receive data already
                // tagged with the claimed rewardId; coinsChanged is called only for a successful
                // claim.
                data.watchAdRewardId = rewardId;
                QkdApi.coinsChanged();
            }
        });
    }

    public void fetchActivityEnv() {
        GoldRushService.getActivityEnv().enqueue(new ResultCallback<>(activityEnv));
    }

    private static class ResultCallback<T> implements Callback<QResponse<T>> {
        private final MutableLiveData<Result<T>> target;

        ResultCallback(MutableLiveData<Result<T>> target) {
            this.target = target;
        }

        /**
         * Hook that receives non-null data just before the success post; by default it does
         * nothing.
         */
        protected void onData(T data) {
        }

        @Override
        public void onResponse(Call<QResponse<T>> call, Response<QResponse<T>> response) {
            QResponse<T> body = response.body();
            // A non-zero code or null data counts as failure even on HTTP 200; with no body the
            // error reads, for example, "HTTP 500" from the status code.
            if (body == null || !body.isSuccess() || body.getData() == null) {
                target.postValue(Result.error(body == null ? "HTTP " + response.code() : body.getMessage()));
                return;
            }
            onData(body.getData());
            target.postValue(Result.success(body.getData()));
        }

        @Override
        public void onFailure(Call<QResponse<T>> call, Throwable t) {
            // Network or conversion failures go to the same LiveData as an error; a null message
            // becomes the empty string in Result.error.
            target.postValue(Result.error(t.getMessage()));
        }
    }
}
