/*
 * A Handler on the main looper serves as both a repeating tick and a one-shot cooling alarm for a
 * weakly held counter. A pending MSG_COUNT message is the running state, so isCounting, startCount
 * and cancelCount all act on the queue. Each tick re-queues the next before calling onInterval,
 * which lets a pause inside onInterval remove it. A collected counter stops the ticks.
 */
package com.selvirel.swtj.widgets.bubblecounter.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BubbleCountTimer extends Handler {
    public static final int MSG_COUNT = 9966;
    public static final int MSG_COOLING = 9977;
    private WeakReference<IBubbleCounter> counterRef;
    /**
     * Volatile because setDelay may come from another thread; the value is read each time a tick
     * is queued.
     */
    private volatile long delayMillis;

    public BubbleCountTimer(IBubbleCounter counter, long delayMillis) {
        super(android.os.Looper.getMainLooper()); // 可能在工作线程创建，固定在主线程
        counterRef = new WeakReference<>(counter);
        this.delayMillis = delayMillis;
    }

    void setDelay(long delay) {
        delayMillis = delay;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once: the counter may be collected between two reads.
        IBubbleCounter counter = counterRef != null ? counterRef.get() : null;
        switch (msg.what) {
            case MSG_COUNT:
                if (counter != null) {
                    // The handled message is already dequeued, so this queues the next tick. It
                    // runs before onInterval so that a pause there cancels the new tick; in the
                    // reverse order, ticking would go on after a pause.
                    startCount();
                    counter.onInterval();
                } else {
                    cancelCount();
                }
                break;
            case MSG_COOLING:
                if (counter != null) {
                    counter.onCoolingBreak();
                }
                break;
            default:
                break;
        }
    }

    private void scheduleCount() {
        // Removing first keeps at most one tick pending.
        removeMessages(MSG_COUNT);
        sendEmptyMessageDelayed(MSG_COUNT, delayMillis);
    }


    public void cancelCount() {
        removeMessages(MSG_COUNT);
    }

    public void startCount() {
        if (!isCounting()) {
            scheduleCount();
        }
    }

    public boolean isCounting() {
        return hasMessages(MSG_COUNT);
    }

    public void startCooling(long delay) {
        // Starting again replaces any earlier cooling alarm instead of adding a second one.
        cancelCooling();
        sendEmptyMessageDelayed(MSG_COOLING, delay);
    }

    public void cancelCooling() {
        removeMessages(MSG_COOLING);
    }
}
