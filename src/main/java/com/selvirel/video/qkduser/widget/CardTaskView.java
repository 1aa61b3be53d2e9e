/*
 * Shows a text view drawn as a card with rounded corners and an outline, whose text and colours
 * come from three flags and the current task. setTask loads a task and, for a new round, resets
 * the card to face up, unopened and unchosen. openCard marks the card opened.
 * startCloseCardAnimator spins the card and turns it face down at the end. Each of these ends in
 * show, the only place where text and background are derived from the state.
 */
package com.selvirel.video.qkduser.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;

/**
 * A flip card: face up it shows its prize (the task title), face down a "?". Opening the chosen
 * card of a new pick stores its id and asks the server for the prize (UserEvent 133).
 */
public class CardTaskView extends android.support.v7.widget.AppCompatTextView {

    /**
     * One drawable is reused for the card's lifetime; show recolours it instead of creating a new
     * background.
     */
    private final GradientDrawable bg = new GradientDrawable();
    private CoinTask task;
    /**
     * A new card starts face up, not opened and not chosen.
     */
    private boolean faceUp = true, opened, chosen;

    public CardTaskView(Context context) {
        this(context, null);
    }

    public CardTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        bg.setCornerRadius(ScreenUtil.dp2px(8));
        setBackground(bg);
    }

    /** A new round turns the card face up and closed; otherwise it keeps its face. */
    public void setTask(CoinTask task, boolean newRound, int countDown) {
        this.task = task;
        // Without a new round the flags stay, so a card already flipped or opened keeps that look
        // with the new task.
        if (newRound) {
            faceUp = true;
            opened = false;
            chosen = false;
        }
        show();
    }

    public CoinTask getTask() {
        return task;
    }

    public boolean isCardOpened() {
        return opened;
    }

    /** Status 0 is a fresh pick: the chosen card claims its prize; later statuses only show the pick again. */
    public void openCard(int round, boolean chosen, int status) {
        opened = true;
        faceUp = true;
        this.chosen = chosen;
        show();
        // Only a fresh pick on the chosen card stores its id and calls the API. task must already
        // be set, because its id is read here.
        if (chosen && status == 0) {
            SpUtil.putString("key_cards_last_id", task.getTaskId());
            QkdApi.getTaskApi().openCard(round, task.getTaskId());
        }
    }

    /** Flips the card face down. */
    public void startCloseCardAnimator(@Nullable Animator.AnimatorListener listener) {
        // The values 0, 90, 0 turn the card edge-on halfway through the 400 ms and back again. The
        // face switches only at the end, when the view faces forward again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f, 0f);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This listener is added before the caller's, so by the time the caller's
                // onAnimationEnd runs the card already shows "?".
                faceUp = false;
                show();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private void show() {
        // A face-down card, or one with no task yet, shows "?".
        setText(faceUp && task != null ? task.getTitle() : "?");
        setTextColor(faceUp ? 0xFFFF5C2C : Color.WHITE);
        // Precedence is face down, then chosen, then opened, then white. A chosen card that is
        // face down therefore takes the face-down colour.
        bg.setColor(!faceUp ? 0xFFFF8C00 : chosen ? 0xFFFFE08A : opened ? 0xFFEEEEEE : Color.WHITE);
        bg.setStroke(ScreenUtil.dp2px(1), 0xFFFF8C00);
    }
}
