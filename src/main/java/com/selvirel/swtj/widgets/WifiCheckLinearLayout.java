/*
 * A LinearLayout that animates its own height between two values over 300 ms by rewriting its
 * layout params on every frame. Starting a new animation cancels the one before it, and detaching
 * from the window stops any animation still running.
 */
package com.selvirel.swtj.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class WifiCheckLinearLayout extends LinearLayout {
    public WifiCheckLinearLayout(Context context) {
        super(context);
    }

    public WifiCheckLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiCheckLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WifiCheckLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ValueAnimator heightAnimator;

    public void animateHeight(int fromHeight, int toHeight) {
        cancelAnimation();
        // Values are in pixels; for example, 0 to 400 grows the view from no height to 400 px.
        heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                setHeight(val);
            }
        });
        heightAnimator.start();
    }

    private void cancelAnimation() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // The field is cleared after cancel, so the next animateHeight starts with no reference to
        // the old animator.
        heightAnimator = null;
    }

    private void setHeight(int val) {
        // The view must already be in a parent, because getLayoutParams returns null before that
        // and the next line would throw.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = val;
        setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cancelled before super, so no update writes layout params to a view
        // that is leaving the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
