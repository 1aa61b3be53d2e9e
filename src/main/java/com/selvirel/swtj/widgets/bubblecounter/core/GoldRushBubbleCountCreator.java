/*
 * Builds the single bubble counter from an INIT configuration and queues work that needs it until
 * it exists. Callers fill INIT through init(context) and then call build(), which creates the one
 * instance under double-checked locking. Its constructor stores a new GoldRushBubbleCounter in a
 * static field and then drains the pending task list. Before that, runWhenReady queues tasks and
 * getBubbleCounter returns null; afterwards, runWhenReady runs tasks at once on the caller's
 * thread. All state is static, so every caller shares one counter and one queue.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import android.content.Context;
import android.util.Log;

import com.airbnb.lottie.utils.DebugConfig;
import com.selvirel.swtj.widgets.bubblecounter.GoldRushBubbleCounter;

import java.util.ArrayList;
import java.util.List;

public class GoldRushBubbleCountCreator {

    /**
     * Volatile so that the unsynchronized first null check in createInstance sees a fully
     * constructed instance.
     */
    private static volatile GoldRushBubbleCountCreator instance;
    private static IBubbleCounter bubbleCounter;
    private static List<Runnable> pendingTasks;

    /**
     * Only the first call uses its INIT; later builds return the existing instance and their
     * settings are dropped.
     */
    private static GoldRushBubbleCountCreator createInstance(INIT init) {
        if (instance == null) {
            synchronized (GoldRushBubbleCountCreator.class) {
                if (instance == null) {
                    instance = new GoldRushBubbleCountCreator(init);
                }
            }
        }
        return instance;
    }

    private GoldRushBubbleCountCreator(INIT init) {
        // Must be assigned before runPendingTasks, so that queued tasks calling getBubbleCounter
        // or runWhenReady see the counter and run at once.
        bubbleCounter = new GoldRushBubbleCounter(init);
        //执行延迟任务
        runPendingTasks();
    }

    private void runPendingTasks() {
        if (pendingTasks == null) {
            return;
        }
        // Tasks are taken from the head one at a time, so they run in queue order, and any task
        // added to the list while draining also runs before the loop ends.
        while (!pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.remove(0);
            task.run();
        }
    }

    /**
     * 获取气泡金币统计接口
     */
    public static IBubbleCounter getBubbleCounter() {
        //最好是先执行初始化
        if (bubbleCounter == null && DebugConfig.DEBUG) {
            Log.e(GoldRushBubbleCountCreator.class.getSimpleName(), "还未初始化，先调用init()方法");
        }
        return bubbleCounter;
    }

    /**
     * 在可用的时候执行指定的任务，若此时不可用，则先将任务加入到任务池中（延迟任务）
     */
    public static void runWhenReady(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // bubbleCounter is only set inside the constructor, so once build() has run, no task is
        // queued again.
        if (bubbleCounter != null) {
            //若可用，则立即执行
            runnable.run();
        } else {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }
            //若不可用，则将任务加入到任务池
            pendingTasks.add(runnable);
        }
    }

    /**
     * 添加延时任务
     */
    public static void addPendingTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Only adds to an existing queue: until runWhenReady has queued something, the list is
        // null and the task is dropped. Duplicates, found by equals, are ignored as well.
        if (pendingTasks == null) {
            return;
        }
        if (pendingTasks.contains(runnable)) {
            return;
        }
        pendingTasks.add(runnable);
    }

    public static INIT init(Context context) {
        return new INIT(context);
    }

    /**
     * Builder for the counter's settings. Any setter that is not called leaves its field at 0 or
     * null, and the whole object is passed to the GoldRushBubbleCounter constructor.
     */
    public static class INIT {
        private Context context;
        private BubbleCounterAdController adController;
        private long defaultTimerInterval;
        private long speedTimerInterval;
        private int defaultAddCount;
        private int speedAddCount;
        private int coinMaxOnce;
        private int jumpAdDirectlyCoinCount;
        private String resetTime;
        private NetStatusController netStatusController;

        private INIT(Context context) {
            this.context = context;
        }

        public INIT setContext(Context context) {
            this.context = context;
            return this;
        }

        public INIT setAdController(BubbleCounterAdController adController) {
            this.adController = adController;
            return this;
        }

        public INIT setDefaultTimerInterval(long defaultTimerInterval) {
            this.defaultTimerInterval = defaultTimerInterval;
            return this;
        }

        public INIT setSpeedTimerInterval(long speedTimerInterval) {
            this.speedTimerInterval = speedTimerInterval;
            return this;
        }

        public INIT setDefaultAddCount(int defaultAddCount) {
            this.defaultAddCount = defaultAddCount;
            return this;
        }

        public INIT setSpeedAddCount(int speedAddCount) {
            this.speedAddCount = speedAddCount;
            return this;
        }

        public INIT setCoinMaxOnce(int coinMaxOnce) {
            this.coinMaxOnce = coinMaxOnce;
            return this;
        }

        public INIT setJumpAdDirectlyCoinCount(int jumpAdDirectlyCoinCount) {
            this.jumpAdDirectlyCoinCount = jumpAdDirectlyCoinCount;
            return this;
        }

        public INIT setResetTime(String resetTime) {
            this.resetTime = resetTime;
            return this;
        }

        public INIT setNetStatusController(NetStatusController netStatusController) {
            this.netStatusController = netStatusController;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public BubbleCounterAdController getAdController() {
            return adController;
        }

        public long getDefaultTimerInterval() {
            return defaultTimerInterval;
        }

        public long getSpeedTimerInterval() {
            return speedTimerInterval;
        }

        public int getDefaultAddCount() {
            return defaultAddCount;
        }

        public int getSpeedAddCount() {
            return speedAddCount;
        }

        public int getCoinMaxOnce() {
            return coinMaxOnce;
        }

        public int getJumpAdDirectlyCoinCount() {
            return jumpAdDirectlyCoinCount;
        }

        public String getResetTime() {
            return resetTime;
        }

        public NetStatusController getNetStatusController() {
            return netStatusController;
        }

        public GoldRushBubbleCountCreator build() {
            return createInstance(this);
        }
    }
}
