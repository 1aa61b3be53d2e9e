/*
 * An image view that spins while loading. startLoading starts repeated one-second 360-degree
 * turns, and stopLoading lets the current turn finish and then resets the rotation. setImage
 * cancels the spin and swaps the picture.
 */
package com.selvirel.swtj.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class ImageLoadingView extends AppCompatImageView {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RESET = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_STOPPING = 3;

    /**
     * Moves among IDLE, LOADING, STOPPING and RESET, and isActive is true in every state except
     * IDLE, including RESET after a stop.
     */
    private int state = STATE_IDLE;

    public ImageLoadingView(Context context) {
        super(context);
    }

    public ImageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isActive() {
        return state != STATE_IDLE;
    }

    public void startLoading() {
        setState(STATE_LOADING);
    }

    public void stopLoading() {
        setState(STATE_STOPPING);
    }

    public void setImage(@DrawableRes int drawableId) {
        setState(STATE_IDLE);
        animate().cancel();
        // Posted so that the rotation reset and image change run later from the message queue,
        // after the cancel above has taken effect.
        post(() -> {
            setRotation(0);
            setImageResource(drawableId);
        });
    }

    private void setState(int state) {
        // A call with the current state is ignored, so a second startLoading does not restart the
        // spin.
        if (this.state != state) {
            this.state = state;
            if (this.state == STATE_LOADING) {
                startSpin();
            } else if (this.state == STATE_RESET) {
                setRotation(0);
            }
        }
    }

    private void startSpin() {
        // Rotation goes back to 0 before each lap because rotation(360) animates to an absolute
        // angle; without this, later laps would have nothing to turn.
        setRotation(0);
        animate().rotation(360).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Checked as each lap ends: LOADING starts another lap, STOPPING moves to RESET,
                // and any other state ends the spin.
                if (state == STATE_LOADING) {
                    startSpin();
                } else if (state == STATE_STOPPING) {
                    setState(STATE_RESET);
                }
            }
        }).start();
    }
}
