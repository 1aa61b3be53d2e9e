/*
 * Draws COUNT envelopes per frame from per-drop random position, speed and phase, measuring time
 * from startTime on the uptime clock. startRain seeds the arrays and shows the view. onDraw places
 * each drop from elapsed time alone and requests the next frame until duration passes, then
 * stopRain hides the view. duration doubles as the running flag that isRaining reads.
 */
package com.selvirel.video.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.selvirel.util.ScreenUtil;

import java.util.Random;

/**
 * A short rain of red envelopes falling over the home header.
 */
public class RedRainView extends View {

    private static final int COUNT = 12;
    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint goldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Per-drop fractions: xs is a share of the usable width, speeds is in view heights per second
     * (0.3 to 0.7), and offsets is the starting phase.
     */
    private final float[] xs = new float[COUNT], speeds = new float[COUNT], offsets = new float[COUNT];
    private long startTime, duration;

    public RedRainView(Context context) {
        this(context, null);
    }

    public RedRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        redPaint.setColor(Color.parseColor("#F0403C"));
        goldPaint.setColor(Color.parseColor("#FFD56B"));
        // Hidden until startRain, so onDraw doesn't run while idle.
        setVisibility(GONE);
    }

    public boolean isRaining() {
        return duration > 0;
    }

    /** Rains for durationMs; positions are random per drop. */
    public void startRain(long durationMs) {
        Random random = new Random();
        for (int i = 0; i < COUNT; i++) {
            xs[i] = random.nextFloat();
            speeds[i] = 0.3f + random.nextFloat() * 0.4f;
            offsets[i] = random.nextFloat();
        }
        startTime = SystemClock.uptimeMillis();
        duration = durationMs;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stopRain() {
        duration = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (duration <= 0 || elapsed > duration) {
            stopRain();
            return;
        }
        float w = getWidth(), h = getHeight();
        float size = ScreenUtil.dp2px(24);
        // Each y is found by wrapping the phase: offset 0.5 with speed 0.5 after 1 s gives phase
        // 0.0 after the modulo, so y = -size and the drop sits just above the top; adding size to
        // the height lets it fully leave the bottom before wrapping.
        for (int i = 0; i < COUNT; i++) {
            // Each drop falls at its own speed (screen heights per second) and wraps to the top.
            float y = ((offsets[i] + speeds[i] * elapsed / 1000f) % 1f) * (h + size) - size;
            // Subtracting size keeps the whole envelope within the width.
            float x = xs[i] * (w - size);
            rect.set(x, y, x + size, y + size * 1.3f);
            canvas.drawRoundRect(rect, size / 6, size / 6, redPaint);
            canvas.drawCircle(x + size / 2, y + size * 0.55f, size / 5, goldPaint);
        }
        // Requests the next frame; the loop ends on the first draw after duration, through
        // stopRain.
        postInvalidateOnAnimation();
    }
}
