/*
 * Drives up to four hourly coin bubbles. Each slot's next-available time is kept in SP, and
 * refresh either shows the bubble with its fixed coins once that time has passed or hides it and
 * schedules a main-thread refresh for the earliest waiting slot. A tap goes through canCollect and
 * then asks CoinTaskManager to collect; only the success callback pushes that slot one hour ahead
 * and refreshes. bindViews comes before start, and destroy blanks the bubbles and cancels the
 * pending refresh.
 */
package com.selvirel.video.qkdbase.manager.bubble;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.bubble.widget.ICoinBubbleCollectionView;

/**
 * Hourly coin bubbles: each bubble can be collected once an hour. A tap passes the login gate
 * (canCollect) and asks the server (CoinTaskManager.collectHourCoin) to add its coins; once the
 * server has accepted them the bubble hides until its next hour.
 */
public class HourCoinBubbleManager implements IHourCoinBubbleManager {

    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * Suffixed with the slot index, e.g. slot 2 uses key_hour_coin_bubble_next_2; a missing key
     * reads as 0, so a new slot is available at once.
     */
    private static final String KEY_NEXT = "key_hour_coin_bubble_next_";
    /**
     * Coins per slot, by index; views beyond this array's length are never shown.
     */
    private static final int[] COINS = {10, 20, 30, 50};

    /**
     * Bound to the main looper, so the timed refresh updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the refresh posted earlier.
     */
    private final Runnable refreshTask = this::refresh;
    private ICoinBubbleCollectionView[] views = new ICoinBubbleCollectionView[0];

    @Override
    public void bindViews(ICoinBubbleCollectionView... views) {
        this.views = views != null ? views : new ICoinBubbleCollectionView[0];
    }

    @Override
    public void start() {
        refresh();
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(refreshTask);
        for (ICoinBubbleCollectionView view : views) {
            if (view != null) {
                view.setCoin(0, null);
            }
        }
        views = new ICoinBubbleCollectionView[0];
    }

    private void refresh() {
        // Drops any earlier timer, so only one is ever pending, for the soonest slot.
        handler.removeCallbacks(refreshTask);
        long now = System.currentTimeMillis();
        long nextRefresh = Long.MAX_VALUE;
        // e.g. now=1000: slot 0 with next=0 shows 10 coins, and slot 1 with next=5000 hides and
        // sets the timer to 4000 ms.
        for (int i = 0; i < views.length && i < COINS.length; i++) {
            if (views[i] == null) {
                continue;
            }
            long next = SpUtil.getLong(KEY_NEXT + i, 0L);
            final int index = i;
            if (now >= next) {
                views[i].setCoin(COINS[i], v -> collect(index));
            } else {
                views[i].setCoin(0, null);
                nextRefresh = Math.min(nextRefresh, next);
            }
        }
        // When every slot is available there is nothing to wait for, so no timer is posted.
        if (nextRefresh != Long.MAX_VALUE) {
            handler.postDelayed(refreshTask, nextRefresh - now);
        }
    }

    /** The login gate of a tap: true when it may collect. */
    protected boolean canCollect() {
        return true;
    }

    private void collect(int index) {
        if (!canCollect()) {
            return;
        }
        // If onCollected never runs, the slot's time stays unchanged and the bubble remains
        // tappable.
        CoinTaskManager.getInstance().collectHourCoin(index, COINS[index], () -> {
            SpUtil.putLong(KEY_NEXT + index, System.currentTimeMillis() + HOUR);
            refresh();
        });
    }
}
