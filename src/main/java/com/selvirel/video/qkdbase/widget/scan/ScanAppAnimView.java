/*
 * startShowIcons copies the icons and posts a Runnable that, on each tick, puts the next icon into
 * current, invalidates and reports; onDraw only paints current. The counter lives in each new
 * Runnable, so a restart begins again at 1, and removeCallbacks stops the old run's pending tick.
 */
package com.selvirel.video.qkdbase.widget.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the scanned app icons one after another in its centre (about three seconds in all) and
 * reports (count, total) after each. It always ends with count == total; an empty list reports
 * (1, 1).
 */
public class ScanAppAnimView extends View {

    public interface OnShowListener {
        void onShow(int count, int total);
    }

    private List<Drawable> icons = new ArrayList<>();
    private Drawable current;
    private Runnable step;

    public ScanAppAnimView(Context context) {
        this(context, null);
    }

    public ScanAppAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShowIcons(List<Drawable> list, OnShowListener listener) {
        removeCallbacks(step);
        icons = list == null ? new ArrayList<>() : new ArrayList<>(list);
        final int total = Math.max(icons.size(), 1);
        // For 4 icons each shows for 750 ms; the 30 ms floor only applies beyond 100 icons.
        final long interval = Math.max(30, 3000 / total);
        step = new Runnable() {
            int count;

            @Override
            public void run() {
                count++;
                // Past the end of the list, which only happens with an empty list, current becomes
                // null and nothing is drawn.
                current = count <= icons.size() ? icons.get(count - 1) : null;
                invalidate();
                if (listener != null) {
                    listener.onShow(count, total);
                }
                if (count < total) {
                    postDelayed(this, interval);
                }
            }
        };
        postDelayed(step, interval);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (current == null) {
            return;
        }
        // The icon is a centred square half the shorter side: in a 300x200 view it is 100 px with
        // its corner at (100, 50).
        int size = Math.min(getWidth(), getHeight()) / 2;
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        current.setBounds(left, top, left + size, top + size);
        current.draw(canvas);
    }
}
