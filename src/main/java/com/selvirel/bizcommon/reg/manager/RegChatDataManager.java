package com.selvirel.bizcommon.reg.manager;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

/**
 * The red-packet round countdown of the group list: once a second it hands the time left until
 * the next round (from the server's list) to the callback; at the round it calls onTimerFinish
 * and counts to the round after.
 */
public class RegChatDataManager {

    public interface OnRegTimerCallBack {
        void onTimerTick(long remainingTime);

        void onTimerFinish();
    }

    private static final RegChatDataManager INSTANCE = new RegChatDataManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SoftReference<OnRegTimerCallBack> timerCallBack;
    private long nextTime;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            OnRegTimerCallBack callBack = timerCallBack == null ? null : timerCallBack.get();
            // No round is known until the list has loaded.
            if (nextTime > 0 && callBack != null) {
                long now = System.currentTimeMillis();
                if (now >= nextTime) {
                    nextTime += ((now - nextTime) / interval + 1) * interval;
                    callBack.onTimerFinish();
                }
                callBack.onTimerTick(nextTime - now);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static RegChatDataManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        handler.removeCallbacks(tick);
        nextTime = 0;
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void setTimerCallBack(SoftReference<OnRegTimerCallBack> callBack) {
        timerCallBack = callBack;
    }

    public void setNextRound(long nextTime, long interval) {
        this.nextTime = nextTime;
        this.interval = interval;
    }

    public void release() {
        handler.removeCallbacks(tick);
        timerCallBack = null;
    }
}
