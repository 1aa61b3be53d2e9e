/*
 * showSuccess runs a ValueAnimator from 0 to 1 that stores progress and invalidates; onDraw splits
 * progress in two halves, the first sweeping the circle from the top and the second tracing the
 * check along its path. The finish callback hangs on onAnimationEnd, which Android also fires
 * after a cancel.
 */
package com.selvirel.video.qkdbase.widget.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle and then a check mark over 800 ms; the callback runs at the end.
 */
public class SuccessView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private final Path check = new Path();
    private final Path checkPart = new Path();
    private float progress;

    public SuccessView(Context context) {
        this(context, null);
    }

    public SuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2ECC71);
    }

    public void showSuccess(Runnable onFinish) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is inset by the 10 px stroke width so the circle's stroke is not clipped at the edges.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 10;
        circle.set(cx - r, cy - r, cx + r, cy + r);
        // The circle's sweep doubles progress and caps at one turn, so it is complete from
        // progress 0.5 on.
        canvas.drawArc(circle, -90, 360 * Math.min(progress * 2, 1), false, paint);
        if (progress > 0.5f) {
            // The check is rebuilt from the current size on each frame, so it follows any resize.
            check.reset();
            check.moveTo(cx - r * 0.45f, cy);
            check.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            check.lineTo(cx + r * 0.5f, cy - r * 0.3f);
            PathMeasure measure = new PathMeasure(check, false);
            checkPart.reset();
            // Draws the first (progress - 0.5) * 2 of the check's length: at 0.75 half the check
            // shows, at 1 all of it.
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2, checkPart, true);
            canvas.drawPath(checkPart, paint);
        }
    }
}
