/*
 * ViewModel that forwards every call to one GoldRushLDRepository, which it creates on
 * construction. It exposes the repository's LiveData results for the bubble reward and the step
 * envelope, and passes submit, cooling-break and claim requests through. Because Android keeps a
 * ViewModel across configuration changes, the same repository and its LiveData survive them.
 */
package com.selvirel.swtj.widgets.bubblecounter.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.selvirel.sdk.goldrush.data.GoldRushLDRepository;
import com.selvirel.sdk.goldrush.model.GoldRushBubbleCountRewardModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopRewardModel;
import com.selvirel.sdk.mvvm.Result;

public class GoldRushBubbleVM extends ViewModel {
    private GoldRushLDRepository repository;

    public GoldRushBubbleVM() {
        repository = new GoldRushLDRepository();
    }

    /**
     * 获取气泡计数奖励返回结果
     */
    public LiveData<Result<GoldRushBubbleCountRewardModel>> getBubbleCountReward() {
        return repository.getBubbleCountReward();
    }

    /**
     * 获取步数红包奖励返回
     */
    public LiveData<Result<GoldRushStepEnvelopRewardModel>> getStepEnvelopReward() {
        return repository.getStepEnvelopReward();
    }

    /**
     * 获取步数红包返回
     */
    public LiveData<Result<GoldRushStepEnvelopModel>> getStepEnvelop() {
        return repository.getStepEnvelop();
    }

    /**
     * 提交/刷新气泡计数
     */
    public void submitBubbleCount(int count, int step, boolean force) {
        // Arguments pass through unchanged, and nothing is returned here.
        repository.submitBubbleCount(count, step, force);
    }

    /**
     * 气泡计数冷却破冰
     */
    public void breakCooling() {
        repository.breakCooling();
    }

    public void claimReward(int type) {
        repository.claimReward(type);
    }

}
