/*
 * Exposes the gold-rush activity environment to the UI by passing through the repository's
 * LiveData, and asks that repository to fetch again on refresh.
 */
package com.selvirel.swtj.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.selvirel.sdk.goldrush.data.GoldRushLDRepository;
import com.selvirel.sdk.goldrush.model.GoldRushHomeActivityEnvModel;
import com.selvirel.sdk.mvvm.Result;

/**
 * 金币活动环境数据
 */

public class GoldRushActivityEnvVM extends ViewModel {

    /**
     * One repository per ViewModel, so observers of getActivityEnv see only results fetched
     * through this instance's refresh.
     */
    private GoldRushLDRepository repository = new GoldRushLDRepository();

    public LiveData<Result<GoldRushHomeActivityEnvModel>> getActivityEnv() {
        return repository.getActivityEnvLiveData();
    }

    /**
     * Returns nothing; the fetched result, or its failure wrapped in Result, arrives through the
     * LiveData from getActivityEnv.
     */
    public void refresh() {
        repository.fetchActivityEnv();
    }
}
