/*
 * Holds coin state and configuration for a bubble counter, drives a BubbleCountTimer, and pushes
 * updates to weakly held views and observers. Each tick adds coins clamped by the per-bubble limit
 * and the overall max, then checkContinue stops the timer on a limit, lost network or showing ad.
 * When the overall max is reached, startCooling schedules a wake-up at the configured reset time
 * of day. Coin values pass through AbTestManager.convertCoin before they reach views, observers or
 * the info model, while all internal checks use the raw values.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import android.content.Context;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.swtj.R;
import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.swtj.widgets.bubblecounter.model.GoldRushBubbleCountInfoModel;
import com.selvirel.swtj.widgets.bubblecounter.observer.BubbleCounterObserver;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import selvirel.thread.QTThreadFactory;

/**
 * 默认实现了counter
 * 而且实现了attach和detach View的生命周期
 *
 */
public abstract class BaseBubbleCounter implements IBubbleCounter {
    /**
     * 86,400,000 ms, computed in int arithmetic, which it fits.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;
    /**
     * -1 marks both a missing list index and a max or total that is not loaded yet.
     */
    public static final int INVALID_VALUE = -1;
    public static final String TAG = "FloatCounter";
    /**
     * Entries are weak, so attached views and observers are not kept alive; collected entries stay
     * in the list and are skipped by the null checks.
     */
    protected List<WeakReference<IGoldRushBubbleCountView>> viewRefs;
    protected List<WeakReference<BubbleCounterObserver>> observerRefs;
    protected BubbleCountTimer timer;
    /**
     * Volatile mirror of curCoinsAtomic; a subclass must assign both before the first tick, or
     * onInterval fails on a null atomic.
     */
    protected volatile int curCoins;
    protected AtomicInteger curCoinsAtomic;
    protected int coinsPerInterval;
    protected long delayMillis;
    protected volatile int maxCoins = INVALID_VALUE;
    protected volatile int totalGotCoins = INVALID_VALUE;
    protected BubbleCounterAdController adController;
    /**
     * Per-bubble cap from the builder, as opposed to maxCoins, which caps the total and is loaded
     * later.
     */
    protected int coinLimit;
    protected int defaultLimit;
    protected int speedLimit;
    protected long defaultDelay;
    protected long speedDelay;
    protected int jumpAdDirectlyCoinCount;
    /**
     * An "HH:mm" time of day, parsed by calcCoolingMillis.
     */
    protected final String coolingTime;
    protected final NetStatusController netStatusController;

    public BaseBubbleCounter(GoldRushBubbleCountCreator.INIT builder) {
        adController = builder.getAdController();
        coinLimit = builder.getCoinMaxOnce();
        defaultLimit = builder.getDefaultAddCount();
        speedLimit = builder.getSpeedAddCount();
        defaultDelay = builder.getDefaultTimerInterval();
        speedDelay = builder.getSpeedTimerInterval();
        jumpAdDirectlyCoinCount = builder.getJumpAdDirectlyCoinCount();
        coolingTime = builder.getResetTime();
        netStatusController = builder.getNetStatusController();
        // Overridable call from the constructor, so an override runs before its own class's fields
        // are set.
        updateSpeedMode();
    }

    protected void log(String text) {
    }

    protected boolean shouldJumpLogin(Context context) {
        return GoldRushUtils.checkLoginOrGo("111", R.string.jump_login_earn_money);
    }

    @Override
    public void attachView(IGoldRushBubbleCountView v) {
        log("attachView");
        if (viewRefs == null) {
            viewRefs = new ArrayList<>();
        }
        // Views are compared by identity, so attaching the same view twice is ignored. A new view
        // triggers an update to every attached view so that it shows current counts at once.
        if (v != null) {
            if (!containsView(v)) {
                viewRefs.add(new WeakReference<>(v));
                notifyAttachCounter();
            }
        }
    }

    @Override
    public void detachView(IGoldRushBubbleCountView v) {
        log("detachView");
        int index = indexOfView(v);
        if (viewRefs != null && index != INVALID_VALUE) {
            WeakReference<IGoldRushBubbleCountView> ref = viewRefs.remove(index);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    @Override
    public void addObserver(BubbleCounterObserver o) {
        if (observerRefs == null) {
            observerRefs = new ArrayList<>();
        }

        if (o != null) {
            if (!containsObserver(o)) {
                observerRefs.add(new WeakReference<>(o));
            }
        }
    }

    @Override
    public void removeObserver(BubbleCounterObserver o) {
        int index = indexOfObserver(o);
        if (observerRefs != null && index != INVALID_VALUE) {
            WeakReference<BubbleCounterObserver> ref = observerRefs.remove(index);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    protected boolean containsView(IGoldRushBubbleCountView v) {
        return indexOfView(v) != INVALID_VALUE;
    }

    protected boolean containsObserver(BubbleCounterObserver o) {
        return indexOfObserver(o) != INVALID_VALUE;
    }

    /**
     * Linear scan by identity, returning INVALID_VALUE when the list is absent or has no match.
     */
    protected int indexOfView(IGoldRushBubbleCountView v) {
        if (viewRefs != null) {
            for (int i = 0; i < viewRefs.size(); i++) {
                WeakReference<IGoldRushBubbleCountView> ref = viewRefs.get(i);
                if (ref != null && ref.get() == v) {
                    return i;
                }
            }
        }
        return INVALID_VALUE;
    }

    protected int indexOfObserver(BubbleCounterObserver o) {
        if (observerRefs != null) {
            for (int i = 0; i < observerRefs.size(); i++) {
                WeakReference<BubbleCounterObserver> ref = observerRefs.get(i);
                if (ref != null && ref.get() == o) {
                    return i;
                }
            }
        }
        return INVALID_VALUE;
    }

    protected void notifyAttachCounter() {
        log("notifyAttachCounter");
        // Only views are told about an attach; observers first hear of counts on the next start or
        // tick.
        int cCoins = AbTestManager.getInstance().convertCoin(curCoins);
        int cCoinLimit = AbTestManager.getInstance().convertCoin(coinLimit);
        int cMaxCoins = AbTestManager.getInstance().convertCoin(maxCoins);
        if (viewRefs != null) {
            for (WeakReference<IGoldRushBubbleCountView> ref : viewRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onCoinsUpdated(cCoins, cCoinLimit, cMaxCoins);
                }
            }
        }
    }

    protected void notifyStart() {
        log("notifyStart");
        int cCoins = AbTestManager.getInstance().convertCoin(curCoins);
        int cCoinLimit = AbTestManager.getInstance().convertCoin(coinLimit);
        int cMaxCoins = AbTestManager.getInstance().convertCoin(maxCoins);
        if (viewRefs != null) {
            for (WeakReference<IGoldRushBubbleCountView> ref : viewRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onCountChanged(cCoins, cCoinLimit, cMaxCoins);
                }
            }
        }
        if (observerRefs != null) {
            for (WeakReference<BubbleCounterObserver> ref : observerRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onCountChanged(cCoins, cCoinLimit, cMaxCoins);
                }
            }
        }
    }

    protected void notifyPause() {
        log("notifyPause");
        if (viewRefs != null) {
            for (WeakReference<IGoldRushBubbleCountView> ref : viewRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onReset();
                }
            }
        }
        if (observerRefs != null) {
            for (WeakReference<BubbleCounterObserver> ref : observerRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onReset();
                }
            }
        }
    }

    protected void notifyComeUpToLimit() {
        log("notifyComeUpToLimit");
        // Unlike notifyComeUpToLimitThisTimes, which always passes false, this passes whether the
        // overall max has been reached.
        boolean totalReached = isTotalReached();
        int cCoins = AbTestManager.getInstance().convertCoin(curCoins);
        if (viewRefs != null) {
            for (WeakReference<IGoldRushBubbleCountView> ref : viewRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onStateChanged(cCoins, totalReached);
                }
            }
        }
        if (observerRefs != null) {
            for (WeakReference<BubbleCounterObserver> ref : observerRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onStateChanged(cCoins, totalReached);
                }
            }
        }
    }

    /**
     * 本次倒计时到达上限
     */
    protected void notifyComeUpToLimitThisTimes() {
        log("notifyComeUpToLimitThisTimes");
        int cCoins = AbTestManager.getInstance().convertCoin(curCoins);
        if (viewRefs != null) {
            for (WeakReference<IGoldRushBubbleCountView> ref : viewRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onStateChanged(cCoins, false);
                }
            }
        }
        if (observerRefs != null) {
            for (WeakReference<BubbleCounterObserver> ref : observerRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onStateChanged(cCoins, false);
                }
            }
        }
    }


    protected void notifyInterval() {
        log("notifyInterval");
        int cCoins = AbTestManager.getInstance().convertCoin(curCoins);
        int cCoinLimit = AbTestManager.getInstance().convertCoin(coinLimit);
        int cMaxCoins = AbTestManager.getInstance().convertCoin(maxCoins);
        if (viewRefs != null) {
            for (WeakReference<IGoldRushBubbleCountView> ref : viewRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onCoinsAdded(cCoins, cCoinLimit, cMaxCoins);
                }
            }
        }
        if (observerRefs != null) {
            for (WeakReference<BubbleCounterObserver> ref : observerRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().onCoinsAdded(cCoins, cCoinLimit, cMaxCoins);
                }
            }
        }
    }

    protected void startCounting() {
        // checkContinue runs first, so a start at a limit, offline or during an ad pauses instead
        // of ticking. The timer is created lazily with the current delay.
        if (!checkContinue()) {
            return;
        }
        if (timer == null) {
            timer = new BubbleCountTimer(this, delayMillis);
        }
        // notifyStart fires only on a real transition from stopped to running.
        if (!timer.isCounting()) {
            timer.startCount();
            notifyStart();
            log("startTimer");
        }
    }

    protected void pauseCounting() {
        // notifyPause fires only when a tick was pending, so repeated pauses notify once.
        if (timer != null && timer.isCounting()) {
            timer.cancelCount();
            notifyPause();
            log("pauseTimer");
        }
    }

    protected void setDelay(long delay) {
        delayMillis = delay;
        if (timer != null) {
            // A tick already queued keeps its old delay; the new value applies from the next
            // scheduling.
            timer.setDelay(delay);
        }
    }

    @Override
    public void onInterval() {
        int target = coinsPerInterval;
        // Example: 5 per tick, bubble 28, total 960, max 990 gives 993 > 990, so the target
        // becomes 990 - 988 = 2; with a coinLimit of 30, 28 + 2 is not above 30, so the bubble
        // reaches 30 and checkContinue then stops the timer and reports the limit.
        if (curCoins + coinsPerInterval + totalGotCoins > maxCoins) {
            target = maxCoins - (curCoins + totalGotCoins);
        }
        if (curCoins + target > coinLimit) {
            target = coinLimit - curCoins;
        }
        curCoinsAtomic.addAndGet(target);
        curCoins = curCoinsAtomic.get();
        notifyInterval();
        log("onInterval:\tmCurCoins:" + curCoins + "\tmTotalGotCoin:" + totalGotCoins);
        // Listeners see the new count before the check, so the final tick is shown and then the
        // limit state follows.
        checkContinue();
    }

    protected boolean isCoinLimitReached() {
        // While max and total are both -1 the sum is at least -1, so this holds and no counting
        // happens until the server data arrives.
        return curCoins >= coinLimit || totalGotCoins + curCoins >= maxCoins;
    }

    protected boolean isTotalReached() {
        return totalGotCoins >= maxCoins;
    }

    @Override
    public boolean isTimerRunning() {
        return timer != null && timer.isCounting();
    }

    @Override
    public GoldRushBubbleCountInfoModel createInfoModel() {
        GoldRushBubbleCountInfoModel model = new GoldRushBubbleCountInfoModel();
        model.setCoinsPerInterval(AbTestManager.getInstance().convertCoin(coinsPerInterval));
        model.setMaxCoins(AbTestManager.getInstance().convertCoin(maxCoins));
        model.setCoinLimit(AbTestManager.getInstance().convertCoin(coinLimit));
        model.setRewardCoins(AbTestManager.getInstance().convertCoin(curCoins));
        model.setJumpAdDirectlyCoinCount(AbTestManager.getInstance().convertCoin(jumpAdDirectlyCoinCount));
        model.setTotalGotCoins(AbTestManager.getInstance().convertCoin(totalGotCoins));
        return model;
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(ContextUtil.getContext());
    }

    /**
     * 1、达到个人上限或全局上限的时候，停止计数并通知到达上限
     * 2、网络不可用或广告展示中的时候，停止计数
     *
     * @return 是否继续
     */
    protected boolean checkContinue() {
        boolean isBreak;
        boolean limitReached = isCoinLimitReached();
        boolean totalLimitReached = isTotalReached();
        // The limit branch is checked first, so a limit notification wins over a network or ad
        // stop.
        if (limitReached || totalLimitReached) {
            isBreak = true;
            pauseBubble();
            notifyComeUpToLimit();
        } else if (!isNetworkAvailable() || (adController != null && adController.canShow())) {
            isBreak = true;
            pauseBubble();
        } else {
            isBreak = false;
        }
        if (isBreak) {
            log("checkContinue break");
        }
        return !isBreak;
    }


    protected void startCooling() {
        log("startCooling");
        // Runs on a worker thread; the timer it may create still delivers on the main looper. A
        // zero wait wakes the counter at once and drops any pending cooling message, and a
        // positive wait schedules one.
        QTThreadFactory.getInstance().execute(() -> {
            long remainMillis = calcCoolingMillis(coolingTime);
            log("冷却倒计时：" + remainMillis);
            if (remainMillis < 0) {
                //不开启倒计时
            } else if (remainMillis == 0) {
                //立即唤醒
                onCoolingBreak();
                if (timer != null) {
                    timer.cancelCooling();
                }
            } else {
                if (timer == null) {
                    timer = new BubbleCountTimer(this, delayMillis);
                }
                timer.startCooling(remainMillis);
            }
        });
    }


    protected long calcCoolingMillis(String cooling) {
        // Compares times of day only. Example: reset "00:00" at 21:30 gives 0 < 77,400,000, so one
        // day is added and the wait is 9,000,000 ms (2.5 hours). An equal time gives 0, and a
        // parse failure gives exactly one day.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTime());
        long nowMillis = toMillisOfDay(calendarNow);
        long coolingCurrentDayMillis;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
             /*转化成Date*/
            Calendar calendarCool = Calendar.getInstance();
            // Parsing "HH:mm" yields a date in the epoch year with that time, and only its
            // time-of-day fields are read.
            Date coolingDate = dateFormat.parse(cooling);
            calendarCool.setTime(coolingDate);
            coolingCurrentDayMillis = toMillisOfDay(calendarCool);
            if (coolingCurrentDayMillis < nowMillis) {
                coolingCurrentDayMillis += ONE_DAY_MILLIS;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            //解析错误默认24小时
            coolingCurrentDayMillis = ONE_DAY_MILLIS + nowMillis;
        }
        return coolingCurrentDayMillis - nowMillis;
    }


    /**
     * 时、分、秒、毫秒都累加
     */
    protected long toMillisOfDay(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millis = calendar.get(Calendar.MILLISECOND);
        // The largest value, 86,399,999, fits in an int, so the int arithmetic cannot overflow.
        return hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 + millis;
    }

    /**
     * Not called by the base constructor; a subclass calls it once its own fields are ready.
     */
    protected abstract void initCounter();
}
