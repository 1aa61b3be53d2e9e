/*
 * Accrues coins into a bubble on a timer, persists that progress locally with MMKV, and reconciles
 * it with the server through GoldRushBubblePresenter callbacks. Construction runs the base
 * constructor (config, speed mode), creates the presenter, then restores local progress and asks
 * the server for the current totals. onStepEnvelopLoaded fills in maxCoins and totalGotCoins and
 * starts counting. A claim pauses counting and hands off to the ad controller; its onReward sends
 * the reward request, and onBubbleRewardResult empties the bubble and either restarts counting or
 * cools down. Login and logout stash and restore progress under a key per user id.
 */
package com.selvirel.swtj.widgets.bubblecounter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.goldrush.model.GoldRushBubbleCountRewardModel;
import com.selvirel.sdk.goldrush.model.GoldRushStepEnvelopModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.share.util.ToastUtils;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.widgets.bubblecounter.core.BaseBubbleCounter;
import com.selvirel.swtj.widgets.bubblecounter.core.BubbleCounterAdController;
import com.selvirel.swtj.widgets.bubblecounter.core.CounterSaveModel;
import com.selvirel.swtj.widgets.bubblecounter.core.GoldRushBubbleCountCreator;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.swtj.widgets.bubblecounter.presenter.GoldRushBubblePresenter;
import com.selvirel.swtj.widgets.bubblecounter.presenter.GoldRushBubbleView;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import selvirel.thread.QTThreadFactory;

public class GoldRushBubbleCounter extends BaseBubbleCounter implements BubbleCounterAdController.Callback, GoldRushBubbleView {
    /**
     * Stored keys are this prefix plus the user id, so each account keeps its own stash; the id is
     * empty before a login.
     */
    public static final String KEY_SAVE_PROGRESS_BY_LOGIN_CHANGE = "key_save_progress_by_login_change";
    public static final String KEY_SAVE_PROGRESS = "key_save_progress";

    private SimpleDateFormat dateFormat;
    private GoldRushBubblePresenter presenter;
    private String userId = "";
    /**
     * Volatile because saveProgress writes it from a worker thread while callbacks read it on the
     * calling thread.
     */
    protected volatile CounterSaveModel saveModel;

    public GoldRushBubbleCounter(GoldRushBubbleCountCreator.INIT init) {
        super(init);
        presenter = new GoldRushBubblePresenter(this);
        // Runs after the presenter exists, because initCounter calls into it.
        initCounter();
    }

    @Override
    protected void initCounter() {
        // Local progress is restored before the server fetch, so curCoins and a non-null saveModel
        // are ready when onStepEnvelopLoaded runs.
        netStatusController.register();
        loadLocalProgress();
        presenter.attach();
        presenter.fetchFloatCounterProgress();
    }

    /**
     * Falls back to a zeroed model when nothing is stored or parsing yields null. A stored bubble
     * above coinLimit is dropped to zero, for example 120 stored against a limit of 100.
     */
    private void loadLocalProgress() {
        String progressJson = MmkvUtil.getInstance().getString(KEY_SAVE_PROGRESS, "");
        if (!TextUtils.isEmpty(progressJson)) {
            saveModel = JSONUtils.toObj(progressJson, CounterSaveModel.class);
        }
        if (saveModel == null) {
            saveModel = new CounterSaveModel(0, 0);
        }
        if (saveModel.getCurCoins() > coinLimit) {
            setCurCoins(0);
        } else {
            setCurCoins(saveModel.getCurCoins());
        }
        totalGotCoins = saveModel.getTotalGotCoins();
        log("init()读取本地数据:" + saveModel.toString());
    }

    /**
     * curCoins and curCoinsAtomic must change together, because onInterval adds to the atomic and
     * copies it back, which would overwrite a change made to curCoins alone.
     */
    private void setCurCoins(int coins) {
        curCoins = coins;
        curCoinsAtomic = new AtomicInteger(curCoins);
    }

    @Override
    public void onBubbleUpdated() {
        log("updateBubble");
        presenter.fetchFloatCounterProgress();
    }

    @Override
    public void resumeCounting() {
        // maxCoins is INVALID_VALUE until the server answers or after showLoginPrompt; the fetch's
        // callback calls this method again once a positive max is known.
        if (maxCoins == INVALID_VALUE) {
            presenter.fetchFloatCounterProgress();
        } else {
            //如果maxCoin已经有数据了，就从冷却和休眠中恢复过来，直接重新上浮动气泡就行
            startCounting();
        }
    }

    /**
     * Base checkContinue also calls this, so every stop for a limit, lost network or ad queues a
     * save.
     */
    @Override
    public void pauseBubble() {
        log("pause");
        pauseCounting();
        saveProgress();
    }

    @Override
    public void onCoolingBreak() {
        log("onCoolingBreak");
        presenter.fetchCoolingBreak();
    }

    @Override
    public void onInterval() {
        super.onInterval();
        // Saves only when the bubble lands on a multiple of ten; with 5 coins per tick that is
        // every second tick, and step sizes that skip multiples save less often.
        if (curCoins % 10 == 0) {
            saveProgress();
        }
    }

    @Override
    public void updateSpeedMode() {
        // Called from the base constructor before this class's own fields are assigned, so it may
        // use only base fields. The delay changes only when the per-tick amount changes.
        boolean speedMode = GoldRushUtils.hasRequiredPermissions();
        int limit = speedMode ? speedLimit : defaultLimit;
        if (coinsPerInterval != limit) {
            coinsPerInterval = limit;
            setDelay(speedMode ? speedDelay : defaultDelay);
        }
    }

    @Override
    public void detachAdController() {
        if (adController != null) {
            adController.removeCallback(this);
        }
    }

    @Override
    public void saveProgress() {
        // Runs on a worker thread and reads curCoins and totalGotCoins when the task runs, not
        // when it is queued.
        QTThreadFactory.getInstance().execute(() -> {
            if (saveModel == null) {
                saveModel = new CounterSaveModel();
            }
            saveModel.updateData(curCoins, totalGotCoins);
            log("saveInfo" + saveModel.toString());
            MmkvUtil.getInstance().putString(KEY_SAVE_PROGRESS, JsonUtil.toJson(saveModel));
        });
    }


    /**
     * 点击奖励
     */
    @Override
    public void onClickReward(Context context) {
        // Stops when a login is needed or the bubble is empty, and shows a toast once the overall
        // max is reached. Otherwise counting is paused and saved before the ad controller takes
        // over.
        log("onClickReward");
        //未登录时跳转登录
        if (shouldJumpLogin(context) || curCoins <= 0) {
            return;
        }
        //上限判断
        if (isTotalReached()) {
            ToastUtils.show("今日金币已领完");
            return;
        }
        //暂停计数
        pauseBubble();
        if (adController != null) {
            if (!adController.canShow()) {
                // The callback is registered at most once, so repeated taps do not add this
                // counter twice.
                if (!adController.hasCallback(this)) {
                    adController.addCallback(this);
                }
                adController.tryShow(context, createInfoModel());
            }
        }
    }

    @Override
    public void onReward(int coins, boolean isDou, boolean isFromAd) {
        log("onReward");
        // A doubled claim pays twice the bubble, for example 30 becomes 60; the request passes
        // totalGotCoins and false for the doubled flag.
        int finalRewardCoins = isDou ? curCoins * 2 : curCoins;
        int count = totalGotCoins;
        presenter.requestBubbleReward(finalRewardCoins, count, false, isFromAd);
    }

    @Override
    public void onRefresh() {
        ToastUtils.show("领取失败，请重试");
        resumeIfStopped();
    }

    private void resumeIfStopped() {
        // Counting is resumed only when stopped, so a running timer is not disturbed.
        if (!isTimerRunning()) {
            resumeCounting();
        }
    }


    @Override
    public void onLoginEvent(boolean login) {
        // On login, a running timer is paused and saved, then that user's stash from today is
        // restored and server totals are fetched again. On logout, progress is stashed under the
        // old id and the counter is reset to the login prompt state.
        if (login) {
            if (isTimerRunning()) {
                pauseBubble();
            }
            userId = AccountUtil.getInstance().getUserId();
            setCurCoins(loadLoginProgress().getCurCoins());
            presenter.fetchFloatCounterProgress();
        } else {
            saveLoginProgress();
            showLoginPrompt();
        }
    }

    private void saveLoginProgress() {
        CounterSaveModel saveModel = new CounterSaveModel(curCoins, totalGotCoins);
        // The timestamp lets loadLoginProgress discard a stash that was not written today.
        saveModel.setTimeStamp(LocaleTimeTask.getInstance().getCurrentTime());
        MmkvUtil.getInstance().putString(KEY_SAVE_PROGRESS_BY_LOGIN_CHANGE + userId, JSONUtils.toJSON(saveModel));
        // The id is cleared only after the key has been built from it.
        userId = "";
    }

    private CounterSaveModel loadLoginProgress() {
        String progressJson = MmkvUtil.getInstance().getString(KEY_SAVE_PROGRESS_BY_LOGIN_CHANGE + userId, "");
        CounterSaveModel saveModel = null;
        if (!TextUtils.isEmpty(progressJson)) {
            saveModel = JSONUtils.toObj(progressJson, CounterSaveModel.class);
        }
        // A missing, unparsable or older-than-today stash starts the user from zero.
        if (saveModel == null || !DateAndTimeUtils.isToday(saveModel.getTimeStamp())) {
            saveModel = new CounterSaveModel(0, 0);
        }
        return saveModel;
    }

    @Override
    public Context getContext() {
        return ContextUtil.getContext();
    }

    @Override
    public void onStepEnvelopLoaded(GoldRushStepEnvelopModel model) {
        if (model != null) {
            maxCoins = model.getCoinMax();
            totalGotCoins = model.getCoinTotal();
            //冷启判断
            if (totalGotCoins == 0 && isColdStartToday()) {
                int coldStartCoins = (int) (coinLimit * 0.6f);
                if (curCoins < coldStartCoins) {
                    setCurCoins(coldStartCoins);
                }
            }
            // saveModel is non-null here because loadLocalProgress always leaves a model in place.
            saveModel.setTotalGotCoins(totalGotCoins);
            log("getFloatCounterProgressInfo:" + totalGotCoins);
            // Counting resumes only for a positive max; otherwise the counter stays idle.
            if (maxCoins > 0) {
                resumeCounting();
            }
        }
    }

    private boolean isColdStartToday() {
        String time = ColdStartCacheManager.getInstance().getColdStartTime();
        // Created on first use and reused; the cold start time must parse in this pattern or the
        // check answers false.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        if (!TextUtils.isEmpty(time)) {
            try {
                Calendar coldStart = Calendar.getInstance();
                coldStart.setTime(dateFormat.parse(time));
                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTime());
                return DateAndTimeUtils.isSameDay(coldStart, today);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void showLoginPrompt() {
        // Invalid max and total keep counting blocked, and make resumeCounting fetch from the
        // server instead. A full bubble is shown behind the prompt.
        maxCoins = INVALID_VALUE;
        totalGotCoins = INVALID_VALUE;
        setCurCoins(coinLimit);
        pauseBubble();
        notifyComeUpToLimitThisTimes();
    }

    @Override
    public void onCoolingBreakLoaded(GoldRushStepEnvelopModel model) {
        if (model != null) {
            // Counting restarts only when the server reports that the total has been reset to
            // zero; any other total leaves the counter stopped.
            if (model.getCoinTotal() == 0) {
                setCurCoins(0);
                totalGotCoins = 0;
                saveProgress();
                resumeCounting();
            }
            log("onCoolingBreak:" + totalGotCoins);
        }
    }

    @Override
    public void onBubbleRewardResult(GoldRushBubbleCountRewardModel model, int rewardCoins, boolean fromDouble) {
        // A save is queued before the result is checked, so a failed request still persists the
        // current state before counting resumes.
        saveProgress();
        if (model == null) {
            ToastUtils.show("发放奖励失败，请重试");
            resumeIfStopped();
            return;
        }
        int total = model.getCoinTotal();
        // A non-positive total from the server keeps the local total.
        if (total > 0) {
            totalGotCoins = total;
        }
        setCurCoins(0);
        //到达上限了
        if (totalGotCoins >= maxCoins) {
            totalGotCoins = maxCoins;
            notifyComeUpToLimit();
            startCooling();
        } else {
            restartCounting();
        }
        CoinTaskManager.getInstance().notifyTask(5);
        if (fromDouble) {
            //显示翻倍dialog
            if (adController != null) {
                GoldRushBubbleCountInfoModel infoModel = createInfoModel();
                infoModel.setEnabled(true);
                infoModel.setRewardCoins(model.getCoinAdd());
                Activity activity = ActivityTaskManager.getTopActivity();
                if (activity != null) {
                    adController.tryShow(activity, infoModel);
                }
            }
        } else {
            ToastUtils.show("领取成功");
        }
    }

    private void restartCounting() {
        log("restart");
        startCounting();
    }


}
