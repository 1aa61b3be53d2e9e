/*
 * Keeps only an end time on the elapsed-realtime clock and recomputes the seconds left on every
 * tick, so late posts do not drift the shown time. tick renders the text and posts itself a second
 * later while time is left. Detaching drops the posted tick, and attaching starts it again while a
 * countdown runs.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows "prefix HH:mm:ss" counting down each second; the listener runs when it reaches zero.
 */
public class TreasureBoxCountdownTextView extends AppCompatTextView {

    public interface CountdownListener {
        void onCountdownEnd();
    }

    private String prefixTitle = "";
    private CountdownListener listener;
    private long endTime;
    /**
     * One Runnable instance, so removeCallbacks finds the same object that postDelayed queued.
     */
    private final Runnable tick = this::tick;

    public TreasureBoxCountdownTextView(Context context) {
        this(context, null);
    }

    public TreasureBoxCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefixTitle(String prefixTitle) {
        this.prefixTitle = prefixTitle == null ? "" : prefixTitle;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Counts down countDownSeconds minus the elapsedSeconds already gone. Nothing left shows
     * zero without calling the listener, which runs only when a running countdown ends.
     */
    public void setDuration(long countDownSeconds, long elapsedSeconds) {
        removeCallbacks(tick);
        long left = countDownSeconds - elapsedSeconds;
        // An endTime of 0 marks no running countdown; tick then shows 00:00:00 and, seeing endTime
        // 0, skips the listener.
        endTime = left > 0 ? SystemClock.elapsedRealtime() + left * 1000 : 0;
        tick();
    }

    public void stopCountDown() {
        removeCallbacks(tick);
        endTime = 0;
    }

    private void tick() {
        // Rounds up to whole seconds, e.g. 1500 ms left shows 2 and 1 ms shows 1, so 00:00:00
        // appears only when time is up.
        long left = Math.max((endTime - SystemClock.elapsedRealtime() + 999) / 1000, 0);
        setText(String.format(Locale.US, "%s %02d:%02d:%02d", prefixTitle, left / 3600, left / 60 % 60, left % 60));
        if (left > 0) {
            postDelayed(tick, 1000);
        } else if (endTime > 0) {
            // Cleared before the listener runs, so the listener fires once and a setDuration call
            // inside it is not wiped out.
            endTime = 0;
            if (listener != null) {
                listener.onCountdownEnd();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime > 0) {
            removeCallbacks(tick);
            tick();
        }
    }
}
