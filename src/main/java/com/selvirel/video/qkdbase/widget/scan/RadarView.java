/*
 * A ValueAnimator drives the angle field from 0 to 360 and invalidates on every frame; onDraw
 * paints three fixed rings and then a gradient-filled disc rotated by that angle. start and stop
 * own the animator, and detaching from the window calls stop so the endlessly repeating animation
 * does not outlive the view. The sweep shader is built in onSizeChanged, so it follows the view's
 * current centre.
 */
package com.selvirel.video.qkdbase.widget.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar: three rings and a sweep turning once every two seconds while started.
 */
public class RadarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private ValueAnimator animator;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(0x66FFFFFF);
    }

    public void start() {
        // Returns early so repeated calls don't stack a second running animator on the first.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Dropped so the next start builds a fresh animator instead of reusing a cancelled
            // one.
            animator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is anchored at the view's centre, so it has to be rebuilt whenever the size
        // changes.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0x99FFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is inset by 2 px so the outer ring's stroke is not clipped; on a 200x200 view r is 98
        // and the rings sit at about 32.7, 65.3 and 98.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 2;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3, ringPaint);
        }
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, r, sweepPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
