/*
 * startSavePower copies the list, resets done, and posts a self-reposting Runnable that raises
 * done by one per interval; onDraw reads done to draw a ring arc from the top plus the icon of the
 * latest counted app. Each tick reports (done, total) and reposts itself until done reaches total,
 * then calls onOptFinish. A new call cancels the previous run's pending tick before replacing
 * step.
 */
package com.selvirel.video.qkdbase.widget.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selvirel.video.qkdbase.model.AppInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The optimising animation: each app's icon inside a progress ring, one after another (about
 * three seconds in all), reporting (done, total) after each, then finishing.
 */
public class SavePowerOptView extends View {

    public interface OnOptFinishListener {
        void onProgress(int process, int total);

        void onOptFinish();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private List<AppInfoModel> apps = new ArrayList<>();
    private int done;
    private Runnable step;

    public SavePowerOptView(Context context) {
        this(context, null);
    }

    public SavePowerOptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(0xFFFFFFFF);
    }

    public void startSavePower(List<AppInfoModel> list, OnOptFinishListener listener) {
        removeCallbacks(step);
        apps = list == null ? new ArrayList<>() : new ArrayList<>(list);
        done = 0;
        final int total = apps.size();
        // Spreads about 3000 ms over the apps with a 60 ms floor: 10 apps tick every 300 ms, while
        // 100 apps tick every 60 ms, so that run takes about 6 s.
        final long interval = Math.max(60, 3000 / Math.max(total, 1));
        step = new Runnable() {
            @Override
            public void run() {
                // With an empty list total is 0, so the first tick reports (0, 0) and then
                // finishes at once.
                if (done < total) {
                    done++;
                }
                invalidate();
                if (listener == null) {
                    return;
                }
                listener.onProgress(done, total);
                if (done < total) {
                    postDelayed(this, interval);
                } else {
                    listener.onOptFinish();
                }
            }
        };
        postDelayed(step, interval);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 8;
        ring.set(cx - r, cy - r, cx + r, cy + r);
        // The sweep is done's share of a full turn starting at the top, e.g. 2 of 5 apps gives 144
        // degrees; an empty list draws the whole ring.
        canvas.drawArc(ring, -90, apps.isEmpty() ? 360 : 360f * done / apps.size(), false, ringPaint);
        // The icon shown is that of the last app counted; with done at 0 none is drawn.
        Drawable icon = done > 0 && done <= apps.size() ? apps.get(done - 1).getAppIcon() : null;
        if (icon != null) {
            // The icon is a centred square of side r, inside the ring whose radius leaves room for
            // the 8 px stroke.
            int half = (int) (r / 2);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        }
    }
}
